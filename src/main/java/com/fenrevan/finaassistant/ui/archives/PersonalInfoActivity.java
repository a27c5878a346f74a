/*
 * Shows a grid of related-information entries for a person. It works either as a standalone
 * profile, when no credit application id is given, or inside a credit application. loadRelateInfo
 * picks the title and request URL from whichever id is present and sends the response to a
 * PersonalInfoCallback built with this activity. addRelateItem is the helper that places entries
 * into relateItems. Tapping an entry opens a detail screen chosen by its TableName. An OK result
 * from that screen is passed up and triggers a reload, and pull-to-refresh reloads in the same
 * way.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.RelateInfoAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人信息的入口页
 */
public class PersonalInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These intent keys are read on create and forwarded unchanged to every detail screen.
     */
    public static final String EXTRA_CUSTOMER_PERSON_INFO_ID = "CustomerPersonInfoId";
    public static final String EXTRA_CREDIT_APPLICATION_ID = "CreditApplicationId";
    private static final int REQUEST_CODE_DETAIL = 10;
    private static final String TAG = PersonalInfoActivity.class.getSimpleName();

    SwipeRefreshLayout refreshLayout;
    LoadingUtil loadingUtil;
    View loadingView;

    public String creditApplicationId;
    private String customerPersonInfoId;

    private ImageView backButton;
    private TextView titleView;
    private ImageView helpButton;
    GridView gridView;
    RelateInfoAdapter relateAdapter;
    /**
     * Given to RelateInfoAdapter and indexed by grid position in onItemClick, so its order must
     * match the order of the grid.
     */
    List<RelateInfo.RelateCompanyItem> relateItems = new ArrayList<RelateInfo.RelateCompanyItem>();
    private JsonCallback<RelateInfo> relateCallback = new PersonalInfoCallback(this, this, RelateInfo.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_personalinfo);
        // The views must be found before initData, because loadRelateInfo writes to titleView as
        // soon as the first request is sent.
        initViews();
        initList();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this,10),
                DensityUtils.dpToPx(this,9),DensityUtils.dpToPx(this,10),DensityUtils.dpToPx(this,11));
        backButton.setOnClickListener(this);

        helpButton = (ImageView) findViewById(R.id.iv_help);
        helpButton.setVisibility(View.GONE);
    }

    private void initList() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_info_refresh);
        gridView = (GridView) findViewById(R.id.gv_info);
        loadingView = findViewById(R.id.rl_apply_loading);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_blue_dark,
                android.R.color.holo_blue_bright
        );
        gridView.setPadding(0,DensityUtils.dpToPx(this,20),0,0);
        gridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        relateAdapter = new RelateInfoAdapter(this, relateItems);
        gridView.setAdapter(relateAdapter);
    }

    private void initData() {
        // Created before the first load so that onActivityResult can use it.
        loadingUtil = new LoadingUtil(this);
        creditApplicationId = getIntent().getStringExtra(EXTRA_CREDIT_APPLICATION_ID);
        customerPersonInfoId = getIntent().getStringExtra(EXTRA_CUSTOMER_PERSON_INFO_ID);

        loadRelateInfo();
    }

    private void loadRelateInfo() {
        // Example: an empty creditApplicationId gives the profile title and a request by
        // customerPersonInfoId with true. Otherwise the title changes and the request uses the
        // application id with false.
        if (StringUtils.isEmpty(creditApplicationId)) {
            titleView.setText("个人档案");
            requestManager.get(ApiUrls.getInputIntegrityUrl(customerPersonInfoId, true, ""), 20, relateCallback);
        } else {
            titleView.setText("个人信息");
            requestManager.get(ApiUrls.getInputIntegrityUrl(creditApplicationId,false,""), 20, relateCallback);
        }
    }

    /**
     * Inserts at the front, so entries added later appear earlier in the grid. A tableName missing
     * from the map adds nothing.
     */
    void addRelateItem(String tableName, Map<String, RelateInfo.RelateCompanyItem> map) {
        if (map.containsKey(tableName)) {
            relateItems.add(0, map.get(tableName));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                AppManager.getInstance().finishActivity(PersonalInfoActivity.this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tableName = relateItems.get(position).TableName;

        Intent intent = new Intent(this, ArchivesInfoActivity.class);
        intent.putExtra(EXTRA_CUSTOMER_PERSON_INFO_ID, customerPersonInfoId);
        intent.putExtra(EXTRA_CREDIT_APPLICATION_ID, creditApplicationId);
        // CreditAssetsInfo switches the target to ArchivesPersonalAssetsActivity and sets no flag.
        // An unmatched TableName opens ArchivesInfoActivity with no flag.
        if ("CreditPersonInfo".equals(tableName)) {
            intent.putExtra("ArchivesFlag", 0);
        } else if ("CreditLivingInfo".equals(tableName)) {
            intent.putExtra("ArchivesFlag", 1);
        } else if ("CreditFamilyInfo".equals(tableName)) {
            intent.putExtra("ArchivesFlag", 2);
        } else if ("CreditAssetsInfo".equals(tableName)) {
            intent.setClass(this, ArchivesPersonalAssetsActivity.class);
        } else if ("CreditLinkman".equals(tableName)) {
            intent.putExtra("ArchivesFlag", 4);
        } else if ("CreditBorrowGuarantMan".equals(tableName)) {
            intent.putExtra("ArchivesFlag", 14);
        }
        // Every branch uses the same request code, so an OK result from any detail screen triggers
        // the reload in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onRefresh() {
        // Sends the same request as the first load, with the title chosen again by the same id
        // check.
        loadRelateInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            // The result is set before the reload, so the caller sees the change whenever this
            // screen later closes.
            setResult(RESULT_OK);
            loadingUtil.toggleView(false, false, loadingView, gridView);
            loadRelateInfo();
        }
    }
}
