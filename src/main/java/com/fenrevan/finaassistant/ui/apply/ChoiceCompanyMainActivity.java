/*
 * Screen where the user either creates a new company or picks one of their existing companies for
 * a loan application. It fetches the user's company list in onCreate and again in every onResume,
 * showing the loading view and hiding the empty prompt before each request. The response goes to a
 * JSON callback typed for a CompanyInfo array. Both choices forward the productType,
 * FundProductId, isRobot and CreateChannel extras this screen was started with. The pick option
 * also passes the company list as Datas. The fetch carries a tag so onDestroy can cancel it.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;

import java.util.ArrayList;

public class ChoiceCompanyMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_GET = "ChoiceCompanyMainActivity.Get";
    private ImageView backView;
    private TextView titleView;
    private View createCompanyView;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach these
     * views and the list.
     */
    View selectCompanyView;
    View loadingView;
    View emptyView;
    private View refreshView;
    ArrayList<CompanyInfo> companies;
    /**
     * Built with CompanyInfo[].class as its target type and with this activity twice.
     */
    private JsonCallback<CompanyInfo[]> companyCallback = new CompanyListCallback(this, this, CompanyInfo[].class);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.apply_choice_companymain);
        initView();
        loadCompanies();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreate and runs again each time the screen returns to the foreground,
        // so the list is requested anew on every return.
        loadCompanies();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        backView.setImageResource(R.drawable.arrow_topback);
        backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));
        titleView.setText("\u8bf7\u9009\u62e9\u501f\u6b3e\u7533\u8bf7\u5173\u8054\u7684\u516c\u53f8");
        createCompanyView = findViewById(R.id.rl_create_new_company);
        selectCompanyView = findViewById(R.id.rl_select_company);
        loadingView = findViewById(R.id.view_loading);
        emptyView = findViewById(R.id.layout_prompt_empty2);
        refreshView = findViewById(R.id.tv_prompt_empty_refresh);
        backView.setOnClickListener(this);
        createCompanyView.setOnClickListener(this);
        selectCompanyView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    private void loadCompanies() {
        // The loading view stays visible and the empty prompt stays hidden until the response
        // arrives.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        requestManager.get("http://www.loan-service.example/api_v2/Customer/Self/CustomerCompanyInfo/NameIds",
                "ChoiceCompanyMainActivity.Get", companyCallback);
    }

    @Override
    protected void onDestroy() {
        // Cancels a fetch still pending under the same tag used in loadCompanies.
        requestManager.cancel("ChoiceCompanyMainActivity.Get");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The refresh text inside the empty prompt repeats the same fetch.
            case R.id.tv_prompt_empty_refresh:
                loadCompanies();
                break;
            case R.id.rl_create_new_company:
                {
                    // Extras are forwarded as read; missing ones become -1, null or false
                    // according to the getter defaults.
                    Intent intent = new Intent(this, CreateCompanyActivity.class);
                    intent.putExtra("productType", getIntent().getIntExtra("productType", -1));
                    intent.putExtra("FundProductId", getIntent().getStringExtra("FundProductId"));
                    intent.putExtra("isRobot", getIntent().getBooleanExtra("isRobot", false));
                    intent.putExtra("CreateChannel", getIntent().getStringExtra("CreateChannel"));
                    startActivity(intent);
                    break;
                }
            case R.id.rl_select_company:
                {
                    Intent intent = new Intent(this, ChioceCompamyActivity.class);
                    intent.putExtra("productType", getIntent().getIntExtra("productType", -1));
                    intent.putExtra("FundProductId", getIntent().getStringExtra("FundProductId"));
                    intent.putExtra("isRobot", getIntent().getBooleanExtra("isRobot", false));
                    intent.putExtra("CreateChannel", getIntent().getStringExtra("CreateChannel"));
                    // The list is passed as it stands, or as an empty list if it has not been
                    // set yet.
                    intent.putExtra("Datas", companies != null ? companies : new ArrayList<CompanyInfo>());
                    startActivity(intent);
                    break;
                }
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }
}
