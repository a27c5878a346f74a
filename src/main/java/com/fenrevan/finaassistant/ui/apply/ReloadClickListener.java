/*
 * Retries loading the product types: it shows the loading view, hides the empty prompt and calls
 * loadProductTypes, so the screen looks as it did during the first load.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.view.View;

/**
 * 获取产品类型失败时，点击重新加载
 */
class ReloadClickListener implements View.OnClickListener {
    final ProductTypeCallback parent;

    ReloadClickListener(ProductTypeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.loadingView.setVisibility(View.VISIBLE);
        parent.activity.emptyPromptLayout.setVisibility(View.GONE);
        parent.activity.loadProductTypes();
    }
}
