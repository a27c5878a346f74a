/*
 * Fills the activity's hot and full product lists from two requests told apart by tag. Each
 * success replaces its list, shows or hides its section and sets its state flag. Each failure sets
 * the flag only. Both cases then call refreshProductState on the activity.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 获取产品列表的回调接口(热门+全部)
 */
class ProductListCallback extends ResponseCallback {

    final CreateApplyMainActivity activity;

    ProductListCallback(CreateApplyMainActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String body) {

        if (tag.equals("CreateApplyMainActivity.GET_HOT")) {
            // The flag is 1 after a success and 0 after a failure. refreshProductState runs after
            // every response, in both cases.
            activity.hotState = 1;
            // A new list is built on every success, so a repeated load doesn't add to old entries.
            activity.hotProducts = new ProductList();
            ProductList.ProductItem[] products = JsonUtils.fromJson(body, ProductList.ProductItem[].class);
            // An empty array hides the hot section; otherwise every item is copied in order and
            // the section is shown.
            if (products.length > 0) {
                for (int i = 0; i < products.length; i++) {
                    activity.hotProducts.product.add(products[i]);
                }
                activity.hotView.setVisibility(View.VISIBLE);
            } else {
                activity.hotView.setVisibility(View.GONE);
            }
            activity.refreshProductState();
        } else if (tag.equals("CreateApplyMainActivity.GET_ALL")) {
            activity.allState = 1;
            // Same handling as the hot list, for the full list and its own section.
            activity.allProducts = new ProductList();
            ProductList.ProductItem[] products = JsonUtils.fromJson(body, ProductList.ProductItem[].class);
            if (products.length > 0) {
                for (int i = 0; i < products.length; i++) {
                    activity.allProducts.product.add(products[i]);
                }
                activity.allView.setVisibility(View.VISIBLE);
            } else {
                activity.allView.setVisibility(View.GONE);
            }
            activity.refreshProductState();
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (tag.equals("CreateApplyMainActivity.GET_HOT")) {
            // On failure the list and its section's visibility stay as they were.
            activity.hotState = 0;
            activity.refreshProductState();
        } else if (tag.equals("CreateApplyMainActivity.GET_ALL")) {
            activity.allState = 0;
            activity.refreshProductState();
        }
    }
}
