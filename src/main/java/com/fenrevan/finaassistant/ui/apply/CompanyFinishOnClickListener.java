/*
 * Dismisses the dialog and then finishes the CreateCompanyActivity held by the parent callback, so
 * confirming the message also closes that screen.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.DialogInterface;

/**
 * 关闭对话框并结束当前页面
 */
class CompanyFinishOnClickListener implements DialogInterface.OnClickListener {

    final CreateCompanyCallback parent;

    CompanyFinishOnClickListener(CreateCompanyCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.finish();
    }
}
