/*
 * Shows a fixed three-row list built from ASSET_TITLES and opens ArchivesInfoActivity for the
 * tapped row. The detail screen receives the two ids this activity got in its own launch intent,
 * plus an ArchivesFlag chosen by row position. onCreate must call initViews before initData,
 * because initData sets the adapter on the list view found there, and bindListeners needs both
 * views. A RESULT_OK from the detail screen is passed on as this activity's own result, so its
 * caller also learns that something was saved.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * 查看个人资产信息的入口界面
 */
public class ArchivesPersonalAssetsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private static final int REQUEST_CODE_ARCHIVES_INFO = 11;
    /**
     * Row titles. Their order fixes the position-to-flag mapping in onItemClick, and their length
     * is the adapter's row count.
     */
    public static final String[] ASSET_TITLES = new String[] {"资产基本信息", "车产信息", "房产信息"};
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;

    private String customerPersonInfoId;
    private String creditApplicationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_archivres_personalassets);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ArchivesInfoActivity.class);
        intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
        intent.putExtra("CreditApplicationId", creditApplicationId);
        // Position maps to flag as 0 to 15, 1 to 17 and 2 to 16, so the flags do not follow row
        // order. Any other position leaves ArchivesFlag unset.
        switch (position) {
            case 0:
                intent.putExtra("ArchivesFlag", 15);
                break;
            case 1:
                intent.putExtra("ArchivesFlag", 17);
                break;
            case 2:
                intent.putExtra("ArchivesFlag", 16);
                break;
        }
        // Started for a result so that onActivityResult can pass a save upward.
        startActivityForResult(intent, REQUEST_CODE_ARCHIVES_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only sets the result and does not finish the activity. Other request codes, or a
        // cancel, leave the result untouched.
        if (requestCode == REQUEST_CODE_ARCHIVES_INFO && resultCode == RESULT_OK) {
           setResult(RESULT_OK);
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    private void initData() {
        // Either id is null if the caller left it out. It is forwarded unchanged to every detail
        // screen.
        customerPersonInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
        creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
        //本地数据不需要请求网络
        listView.setAdapter(new PersonalAssetsAdapter(this));
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        listView = (ListView) findViewById(R.id.listview);

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this,10),
                DensityUtils.dpToPx(this,9),DensityUtils.dpToPx(this,10),DensityUtils.dpToPx(this,11));
        titleView.setText("个人资产信息");
    }

    /**
     * 个人资产信息项的数据适配器
     */
    private class PersonalAssetsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PersonalAssetsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ASSET_TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag, so the title view is looked up
            // only once per inflated row.
            AssetViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lv_archivesgallery, null);
                holder = new AssetViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AssetViewHolder) convertView.getTag();
            }
            // The title is set on every bind, because a recycled row still shows the text of the
            // row it last displayed.
            holder.titleView.setText(ASSET_TITLES[position]);
            return convertView;
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It caches the title view of one row.
     */
    private static class AssetViewHolder {
        TextView titleView;

        AssetViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.iv_item_archives_title);
        }
    }
}
