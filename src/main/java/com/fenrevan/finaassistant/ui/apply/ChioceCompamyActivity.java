/*
 * Screen that lists the companies passed in the launching intent and lets the user mark one, then
 * either opens the credit robot screen or posts a create-application request for the marked
 * company. Selection lives in two places: each CompanyInfo's isCheck flag and the checkedPosition
 * index. The next button is enabled only while a company is marked. onCreate must run initView
 * before initData, since initData uses nextButton and companyListView. The create request carries
 * a tag so onDestroy can cancel it.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.CreditRobotActivity;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.ui.apply.company.CompanyChoiceAdapter;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChioceCompamyActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG_CREATE_APPLY = "ChioceCompamyActivity.CREATEAPPLY";
    private ImageView backView;
    private TextView titleView;
    private ListView companyListView;
    private Button nextButton;
    private CompanyChoiceAdapter listViewAdapter;
    /**
     * Read from the intent; it picks both the next button's label and which branch submit takes.
     */
    private boolean isRobot;
    private String createChannel;
    private List<CompanyInfo> companies = new ArrayList<>();
    /**
     * Index of the last tapped row, or -1 before any tap; it lets a tap on another row clear the
     * previous row's flag without scanning the list.
     */
    private int checkedPosition = -1;
    /**
     * Created with the activity itself and passed to the post in submit.
     */
    private ResponseCallback createApplyCallback = new CreateApplyCallback(this, this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.apply_choice_company);
        initView();
        initData();
    }

    private void initData() {
        isRobot = getIntent().getBooleanExtra("isRobot", false);
        createChannel = getIntent().getStringExtra("CreateChannel");
        if (isRobot) {
            nextButton.setText("\u673a\u5668\u4eba\u667a\u80fd\u63a8\u8350");
        } else {
            nextButton.setText("\u521b\u5efa\u501f\u6b3e\u7533\u8bf7");
        }
        // The button starts disabled and grey until a row is tapped in onItemClick.
        nextButton.setEnabled(false);
        nextButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
        // The Datas extra is the ArrayList of CompanyInfo put by ChoiceCompanyMainActivity. The
        // adapter wraps this same companies list, so flag changes show after notifyDataSetChanged.
        ArrayList serializableExtra = (ArrayList) getIntent().getSerializableExtra("Datas");
        companies.addAll(serializableExtra);
        listViewAdapter = new CompanyChoiceAdapter(this, companies);
        companyListView.setAdapter(listViewAdapter);
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        backView.setImageResource(R.drawable.arrow_topback);
        // Padding is given in dp and converted to pixels so the back arrow's spacing scales with
        // screen density.
        backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));
        titleView.setText("\u9009\u62e9\u5df2\u6709\u516c\u53f8");
        companyListView = (ListView) findViewById(R.id.lv_companylists);
        nextButton = (Button) findViewById(R.id.next);
        companyListView.setOnItemClickListener(this);
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
        if (this.checkedPosition != position) {
            companies.get(position).isCheck = true;
            if (this.checkedPosition != -1) {
                companies.get(this.checkedPosition).isCheck = false;
            }
            this.checkedPosition = position;
            listViewAdapter.notifyDataSetChanged();
            nextButton.setBackgroundColor(Color.parseColor("#46AFFF"));
            nextButton.setEnabled(true);
        } else {
            // tapping the selected company again toggles its selection
            companies.get(position).isCheck = !companies.get(position).isCheck;
            // Button state follows the flag just toggled: blue and enabled when marked, grey and
            // disabled when cleared. checkedPosition keeps pointing at this row either way, so
            // another tap on it marks it again.
            if (companies.get(position).isCheck) {
                nextButton.setBackgroundColor(Color.parseColor("#46AFFF"));
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
                nextButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
            }
            listViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                submit();
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * With no company marked it only shows a prompt toast. In robot mode the company id, user id
     * and productType extra (default -1) go to the robot screen. Otherwise a loading dialog is
     * shown and a form with the person id, company id and fund product id is posted.
     */
    private void submit() {
        CompanyInfo info = getCheckedCompany();
        if (info != null) {
            if (isRobot) {
                Intent intent = new Intent(this, CreditRobotActivity.class);
                intent.putExtra("CustomerCompanyInfoId", info.Id);
                intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(this, "UserInfo", "USERID", ""));
                intent.putExtra("productType", getIntent().getIntExtra("productType", -1));
                startActivity(intent);
            } else {
                DialogUtils.showLoading(this, null, "\u7533\u8bf7\u521b\u5efa\u4e2d...");
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("CustomerPersonInfoId", PreferenceUtils.getString(this, "UserInfo", "USERID", ""));
                builder.add("CustomerCompanyInfoId", info.Id);
                builder.add("FundProductId", getIntent().getStringExtra("FundProductId"));
                // CreateChannel is added to the form only when the intent carried a non-empty
                // value.
                if (!TextUtils.isEmpty(createChannel)) {
                    builder.add("CreateChannel", createChannel);
                }
                // This tag string is the one cancelled in onDestroy.
                requestManager.post("http://www.loan-service.example/api_v2/CreditApplication/CreateForCustomer", builder.build(),
                        "ChioceCompamyActivity.CREATEAPPLY", createApplyCallback);
            }
        } else {
            DialogUtils.showToast(this, "\u8bf7\u9009\u62e9\u516c\u53f8");
        }
    }

    /**
     * Scans in list order and returns the first company whose isCheck flag is set, or null when
     * none is; submit relies on that null to show its prompt.
     */
    private CompanyInfo getCheckedCompany() {
        Iterator<CompanyInfo> iterator = companies.iterator();
        CompanyInfo info;
        while (iterator.hasNext()) {
            info = iterator.next();
            if (info.isCheck) {
                return info;
            }
        }
        info = null;
        return info;
    }

    @Override
    protected void onDestroy() {
        // Cancels any create request still pending under the tag used in submit.
        requestManager.cancel("ChioceCompamyActivity.CREATEAPPLY");
        super.onDestroy();
    }
}
