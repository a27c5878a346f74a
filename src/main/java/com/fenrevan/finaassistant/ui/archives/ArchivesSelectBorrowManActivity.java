/*
 * Lets the user pick one entry from a history list and returns the matching PersonalBorrowMan
 * record to the caller. On create it reads applicationId from the intent and requests the history
 * for that id, handing the response to a BorrowManCallback built with this activity. Taps on the
 * list keep at most one CompanyInfo marked isCheck, tracked by selectedPosition. The confirm
 * button is enabled only while an entry is checked. Confirm indexes borrowMen by selectedPosition,
 * so the companies list and the borrowMen array must line up position by position.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;

import java.util.ArrayList;
import java.util.List;

public class ArchivesSelectBorrowManActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener {
    private static final int LOAD_TYPE_HISTORY = 10;

    private ImageView backButton;
    private TextView titleView;
    private TextView leftButton;
    private Button confirmButton;

    private ListView listView;
    CompanyListAdapter adapter;
    View loadingView;
    TextView emptyRefreshView;
    TextView emptyTextView;
    View emptyLayout;

    /**
     * History records, read by the same positions as the rows in companies.
     */
    PersonalBorrowMan[] borrowMen;
    /**
     * The adapter keeps this same list, so changes made here appear after notifyDataSetChanged.
     */
    List<CompanyInfo> companies = new ArrayList<CompanyInfo>();

    private String applicationId;
    /**
     * -1 means no row has been tapped yet. After the first tap it holds the last tapped row, even
     * after that row is unchecked again.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_borrowman);
        initViews();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        emptyRefreshView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);

        backButton.setVisibility(View.GONE);
        titleView.setText("选择历史共借人或担保人");

        leftButton = (TextView) findViewById(R.id.tv_toolbar_left);
        leftButton.setTextColor(Color.parseColor("#2196f3"));
        leftButton.setVisibility(View.VISIBLE);

        emptyTextView = (TextView) findViewById(R.id.tv_prompt_empty_text2);
        loadingView = findViewById(R.id.view_loading);
        emptyLayout = findViewById(R.id.layout_prompt_empty2);
        emptyRefreshView = (TextView) findViewById(R.id.tv_prompt_empty_refresh);

        listView = (ListView) findViewById(R.id.lv_companylists);
        confirmButton = (Button) findViewById(R.id.btn_bottom);
        // Starts disabled and grey. onItemClick switches it between grey and disabled, and blue
        // and enabled.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
    }

    private void initData() {
        applicationId = getIntent().getStringExtra("applicationId");
        adapter = new CompanyListAdapter(this, companies);
        listView.setAdapter(adapter);
        // The first request is sent as soon as the adapter is attached, and it is shown empty
        // until the callback fills it.
        loadHistory();
    }

    private void loadHistory() {
        // The response goes to historyCallback. The empty-state refresh button calls this again
        // after showing the loading view.
        requestManager.get("https://www.finance.example/api_v2/CreditApplicationExt/CreditBorrowGuarantMen/history/" + applicationId, LOAD_TYPE_HISTORY, historyCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping row 2 and then row 5 checks row 5, unchecks row 2 and moves
        // selectedPosition to 5.
        if (selectedPosition != position) {
            companies.get(position).isCheck = true;
            if (selectedPosition != -1) {
                companies.get(selectedPosition).isCheck = false;
            }
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            confirmButton.setBackgroundColor(Color.parseColor("#46AFFF"));
            confirmButton.setEnabled(true);
        }
        else {
            //当再次单击的是同一项时，改变它的选中状态
            companies.get(position).isCheck = !companies.get(position).isCheck;
            // Tapping the checked row unchecks it and disables confirm, and tapping it again
            // checks it. selectedPosition does not change in either case.
            if (companies.get(position).isCheck) {
                confirmButton.setBackgroundColor(Color.parseColor("#46AFFF"));
                confirmButton.setEnabled(true);
            }
            else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom:
                // Reachable only while the button is enabled, which onItemClick allows only while
                // the row at selectedPosition is checked.
                PersonalBorrowMan borrowMan = borrowMen[selectedPosition];
                /*清空Id*/
                borrowMan.CreditBorrowGuarantManId = null;
                Intent intent = new Intent();
                // putExtra needs the record to be Serializable or Parcelable.
                intent.putExtra("data", borrowMan);
                setResult(RESULT_OK, intent);
                // Finishes through onBackPressed so the exit_bottom animation also plays after a
                // confirm.
                onBackPressed();
                break;
            case R.id.tv_prompt_empty_refresh:
                emptyLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadHistory();
                break;
            case R.id.tv_toolbar_left:
                onBackPressed();
                break;
        }
    }

    /**
     * A field initializer runs when the activity object is built, before onCreate, so the callback
     * exists before loadHistory first uses it.
     */
    private JsonCallback<PersonalBorrowMan[]> historyCallback = new BorrowManCallback(this, this, PersonalBorrowMan[].class);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.empty, R.anim.exit_bottom);
    }

    /**
     * Shows each CompanyInfo as a name with a check icon. It reads isCheck on every bind, so a
     * change in selection needs only notifyDataSetChanged.
     */
    public class CompanyListAdapter extends BaseAdapter {
        private List<CompanyInfo> companies;
        private LayoutInflater inflater;

        public CompanyListAdapter(Context context, List<CompanyInfo> companies) {
            this.companies = companies;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CompanyItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lv_choice_company, null);
                holder = new CompanyItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CompanyItemHolder) convertView.getTag();
            }

            CompanyInfo info = companies.get(position);
            // A null or empty Name shows as blank text.
            holder.companyNameView.setText(TextUtils.isEmpty(info.Name) ? "" : info.Name);
            // The icon and the text colour are both set on every bind, because a recycled row
            // would otherwise keep the look of its previous row.
            holder.checkIcon.setImageResource(info.isCheck ? R.drawable.ic_checkbox_blue_select : R.drawable.ic_checkbox_blue_normal);
            holder.companyNameView.setTextColor(info.isCheck ? Color.parseColor("#46afff") : Color.parseColor("#333333"));
            return convertView;
        }


        private class CompanyItemHolder {
            TextView companyNameView;
            ImageView checkIcon;

            public CompanyItemHolder(View itemView) {
                companyNameView = (TextView) itemView.findViewById(R.id.tv_company_name);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_company_ischoice);
            }
        }
    }
}
