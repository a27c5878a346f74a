/*
 * Retries creating the loan application after a failed request by hiding the empty prompt and
 * calling createApplication on the parent callback's activity.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.view.View;

/**
 * 创建申请失败时，点击重新创建
 */
class RetryClickListener implements View.OnClickListener {
    final CreateCompanyCallback parent;

    RetryClickListener(CreateCompanyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.emptyPromptLayout.setVisibility(View.GONE);
        parent.activity.createApplication();
    }
}
