/*
 * Makes the back key on a dialog dismiss it and finish the activity held by the parent callback.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按返回键时关闭对话框并结束当前页面
 */
class CompanyFinishOnKeyListener implements DialogInterface.OnKeyListener {
    final CreateCompanyCallback parent;

    CompanyFinishOnKeyListener(CreateCompanyCallback parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            parent.activity.finish();
            // Returning true consumes the back event, and any other key returns false so the
            // dialog handles it as usual.
            return true;
        }
        return false;
    }
}
