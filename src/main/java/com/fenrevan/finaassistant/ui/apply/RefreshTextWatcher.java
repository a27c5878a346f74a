/*
 * Rechecks the next button state on every text change in the company form fields it is attached
 * to; only onTextChanged does work.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 创建公司时监听信息是否填写完毕
 */
class RefreshTextWatcher implements TextWatcher {
    final CreateCompanyActivity activity;

    RefreshTextWatcher(CreateCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.updateNextButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
