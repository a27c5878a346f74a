/*
 * Entry screen for creating a loan application. It requests the hot products and all products for
 * the stored user and product type, then offers robot recommendation, the hot list, the full list
 * or a help page. hotState and allState track the two requests, with -1 meaning no result yet.
 * refreshProductState acts only once both are set: it shows an empty or retry prompt, flags hot
 * items and hides the loading view. Both requests use the same callback object under different
 * tags.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.product.ProductActivity;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

public class CreateApplyMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG_GET_ALL = "CreateApplyMainActivity.GET_ALL";
    private static final String TAG_GET_HOT = "CreateApplyMainActivity.GET_HOT";
    private TextView emptyTextView;
    /**
     * Each list starts null and is passed unchanged to ProductActivity as the productList extra.
     */
    ProductList hotProducts;
    ProductList allProducts;
    private TextView remainTextView;
    private String userId;
    private ImageView backView;
    private TextView titleView;
    private View robotView;
    View hotView;
    View allView;
    private View helpView;
    private View loadingView;
    private View emptyView;
    /**
     * Taken from the intent with -1 as the default; it decides whether the robot option is shown
     * and is sent in both product queries.
     */
    private int productType = -1;
    /**
     * loadProducts sends only the requests whose state is -1, and reload turns a 0 back into -1,
     * so only failed requests are sent again.
     */
    int hotState = -1;
    int allState = -1;
    private ResponseCallback productCallback = new ProductListCallback(this, this);

    // runs once both product requests have finished; a state of 0 means the request failed
    final void refreshProductState() {
        // Waits until both states have moved off -1; for example, hot at 1 and all still at -1
        // leaves the loading view showing.
        if (hotState != -1 && allState != -1) {
            // Both succeeded: the no-products message appears only if both lists are null or
            // empty, and the text is disabled so a tap on it does not reload.
            if (hotState != 0 && allState != 0) {
                if ((hotProducts.product == null || hotProducts.product.size() == 0) && (allProducts.product == null || allProducts.product.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("\u62b1\u6b49\uff0c\u5f53\u524d\u6ca1\u6709\u627e\u5230\u5408\u9002\u60a8\u7684\u4ea7\u54c1");
                    emptyTextView.setEnabled(false);
                }
                // Every product in the hot list is flagged isHot.
                if (hotProducts.product != null && hotProducts.product.size() != 0) {
                    for (int i = 0; i < hotProducts.product.size(); i++) {
                        hotProducts.product.get(i).isHot = true;
                    }
                }
                // Each hot product is matched to the full list by FundProductId, and the first
                // match there is flagged too. For example, hot ids {A, C} and all ids {A, B, C}
                // flag A and C in the full list but not B.
                if (allProducts.product != null && allProducts.product.size() != 0 && hotProducts.product != null && hotProducts.product.size() != 0) {
                    for (int i = 0; i < hotProducts.product.size(); i++) {
                        hotProducts.product.get(i).isHot = true;
                        for (int j = 0; j < allProducts.product.size(); j++) {
                            if (allProducts.product.get(j).FundProductId.equals(hotProducts.product.get(i).FundProductId)) {
                                allProducts.product.get(j).isHot = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                // At least one request failed, so the prompt text is enabled and a tap on it
                // reaches reload through onClick.
                emptyView.setVisibility(View.VISIBLE);
                emptyTextView.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u70b9\u6211\u91cd\u65b0\u83b7\u53d6");
                emptyTextView.setEnabled(true);
            }
            // Once both requests are done the loading view hides, whether they succeeded or
            // failed.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.apply_create_main);
        // Read before initView and loadProducts: initView needs productType, and loadProducts
        // needs both values.
        userId = PreferenceUtils.getString(this, "UserInfo", "USERID", "");
        productType = getIntent().getIntExtra("productType", -1);
        initView();
        loadProducts();
    }

    private void loadProducts() {
        if (hotState == -1) {
            // Both queries carry the same productType and user id; an empty stored id gives an
            // empty customerPersonInfoId value.
            requestManager.get("http://www.loan-service.example/api_v2/FundProduct/Customer/HotProducts?productType=" + productType
                    + "&customerPersonInfoId=" + userId, "CreateApplyMainActivity.GET_HOT", productCallback);
        }
        if (allState == -1) {
            requestManager.get("http://www.loan-service.example/api_v2/FundProduct/Customer/AllProducts?productType=" + productType
                    + "&customerPersonInfoId=" + userId, "CreateApplyMainActivity.GET_ALL", productCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both tags, covering whichever requests are still pending.
        requestManager.cancel("CreateApplyMainActivity.GET_HOT");
        requestManager.cancel("CreateApplyMainActivity.GET_ALL");
        super.onDestroy();
    }

    private void initView() {
        backView = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        backView.setImageResource(R.drawable.arrow_topback);
        backView.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));
        robotView = findViewById(R.id.rl_create_robot);
        hotView = findViewById(R.id.rl_create_hot);
        allView = findViewById(R.id.rl_create_all);
        helpView = findViewById(R.id.rl_create_help);
        remainTextView = (TextView) findViewById(R.id.tv_remian_text);
        // Only types 0 and 1 offer the robot option; any other value, including the -1 default,
        // hides it and shows the plain prompt.
        if (productType != 0 && productType != 1) {
            robotView.setVisibility(View.GONE);
            remainTextView.setText("\u60a8\u53ef\u4ee5\u4ece\u4e0b\u5217\u65b9\u5f0f\u4e2d\u81ea\u4e3b\u9009\u62e9\u9002\u5408\u60a8\u7684\u91d1\u878d\u4ea7\u54c1");
        } else {
            robotView.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the font tag so part of the prompt shows in the given color.
            remainTextView.setText(Html.fromHtml("\u60a8\u53ef\u4ee5\u9009\u62e9<font color=\"#FF5001\">\u4fe1\u8d37\u673a\u5668\u4eba</font>\u667a\u80fd\u63a8\u8350\u9002\u5408\u8be5\u5ba2\u6237\u7684\u91d1\u878d\u4ea7\u54c1\uff0c\u6216\u81ea\u4e3b\u9009\u62e9\u91d1\u878d\u4ea7\u54c1"));
        }
        String stringExtra = getIntent().getStringExtra("title");
        // The title comes from the intent's title extra rather than a fixed string.
        titleView.setText(stringExtra);
        loadingView = findViewById(R.id.rl_apply_loading);
        emptyView = findViewById(R.id.layout_prompt_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_prompt_empty_text);
        backView.setOnClickListener(this);
        robotView.setOnClickListener(this);
        hotView.setOnClickListener(this);
        allView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        emptyTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_create_help:
                {
                    Intent intent = new Intent(this, CommonActivity.class);
                    intent.putExtra("fg_key", 9);
                    intent.putExtra("title",
                            "\u5982\u4f55\u8f7b\u677e\u4e09\u56db\u6b65\uff0c\u5feb\u901f\u501f\u5230\u94b1");
                    startActivity(intent);
                    break;
                }
            case R.id.rl_create_robot:
                {
                    // The robot path goes through company choice with isRobot true and channel
                    // "1". The hot and full lists send channels "2" and "3", so the channel
                    // differs by which option started the application.
                    Intent intent = new Intent(this, ChoiceCompanyMainActivity.class);
                    intent.putExtra("isRobot", true);
                    intent.putExtra("productType", productType);
                    intent.putExtra("CreateChannel", "1");
                    startActivity(intent);
                    break;
                }
            case R.id.rl_create_hot:
                {
                    Intent intent = new Intent(this, ProductActivity.class);
                    intent.putExtra("type", 0);
                    // Passes whatever hotProducts holds at the time of the tap, which is null
                    // before it is first set.
                    intent.putExtra("productList", hotProducts);
                    intent.putExtra("CreateChannel", "2");
                    startActivity(intent);
                    break;
                }
            case R.id.rl_create_all:
                {
                    Intent intent = new Intent(this, ProductActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("productList", allProducts);
                    intent.putExtra("CreateChannel", "3");
                    startActivity(intent);
                    break;
                }
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_prompt_empty_text:
                reload();
                break;
            default:
                break;
        }
    }

    /**
     * Shows loading again and hides the prompt, then resets only the failed states so a request
     * that already succeeded is not sent again. For example, hot at 1 and all at 0 requests only
     * all products.
     */
    private void reload() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (hotState == 0) hotState = -1;
        if (allState == 0) allState = -1;
        loadProducts();
    }
}
