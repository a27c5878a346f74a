/*
 * Shows whether the customer qualifies for a product after its questionnaire, based on the Allow
 * extra from the launching Intent, and lets a qualifying customer continue toward a credit
 * application. initViews reads the product name, fund product id, product type and the stored user
 * id, then picks the result image, text and colour. The commit button is hidden when Allow is
 * false or missing. Pressing commit runs a server check through checkCallback, and onDestroy
 * cancels the tagged requests.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.IButton;

public class CommitResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, resultText, rightButton;
    private ImageView backButton, resultImage;
    private IButton commitButton;
    /**
     * Intent extra keys a caller uses to pass the product and the questionnaire outcome.
     */
    public static final String KEY_PRODUCT_TYPE = "ProductType";
    public static final String KEY_FUND_PRODUCT_ID = "FundProductId";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_CUSTOMER_PERSON_EXISTS = "CustomerPersonExists";
    public static final String KEY_ALLOW = "Allow";
    /**
     * User id read from the "UserInfo" preferences; it is "" when nothing is stored.
     */
    private String userId;
    String fundProductId;
    /**
     * Product type from the Intent; it is -1 when the extra is absent.
     */
    int productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quesitionnaire_commit_result);
        initViews();
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        resultText = (TextView) findViewById(R.id.tv_resultText);
        rightButton = (TextView) findViewById(R.id.tv_top_right);
        commitButton = (IButton) findViewById(R.id.commit);
        resultImage = (ImageView) findViewById(R.id.iv_result);

        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("关闭");
        String productName = getIntent().getStringExtra(KEY_PRODUCT_NAME);
        titleView.setText(productName);
        getIntent().getBooleanExtra(KEY_CUSTOMER_PERSON_EXISTS, false);
        boolean isAllow = getIntent().getBooleanExtra(KEY_ALLOW, false);
        userId = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("USERID", "");
        fundProductId = getIntent().getStringExtra(KEY_FUND_PRODUCT_ID);
        productType = getIntent().getIntExtra(KEY_PRODUCT_TYPE, -1);
        // A missing Allow extra counts as false, so the customer only sees the negative result and
        // cannot commit.
        if (!isAllow) {
            commitButton.setVisibility(View.GONE);
        }
        resultImage.setImageResource(isAllow ?
                R.drawable.ic_question_result_yes : R.drawable.ic_question_result_no);
        String text = isAllow ? "您适合申请该产品" : "你不适合申请该产品";
        resultText.setText(text);
        // Green text for a positive result and red text for a negative one, matching the chosen
        // image.
        resultText.setTextColor(isAllow ? Color.parseColor("#3cc844") : Color.parseColor("#ec4d32"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_top_right:
                // Close returns RESULT_OK so the caller can tell it apart from back. Back finishes
                // with the default canceled result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.commit:
                checkCanCreate();
                break;
        }
    }

    /**
     * Shows a progress dialog and asks the server whether an application can be created;
     * checkCallback handles the reply.
     */
    private void checkCanCreate() {
        DialogUtils.showProgress(this, null, "加载中...");
        // The stored user id is sent as CustomerPersonInfoId, and CustomerCompanyInfoId is sent
        // empty.
        String checkApiUrl = String.format("http://www.loanportal.example/api_v2/CreditApplication/CheckCanCreate?CustomerPersonInfoId=%s&FundProductId=%S&CustomerCompanyInfoId=%s",
                userId, fundProductId, "");
        requestManager.get(checkApiUrl, TAG_APPLY, checkCallback);
    }

    /**
     * Request tags used so onDestroy can cancel these requests by name.
     */
    private static final String TAG_APPLY = "CommitResultActivity.APPLY";
    private static final String TAG_CREATE_APPLY = "CommitResultActivity.CREATEAPPLY";
    private ResponseCallback checkCallback = new CommitResultCallback(this, this);

    /**
     * Cancels both tags so a reply arriving after destruction does not reach this activity.
     */
    @Override
    protected void onDestroy() {
        requestManager.cancel(TAG_APPLY);
        requestManager.cancel(TAG_CREATE_APPLY);
        super.onDestroy();
    }
}
