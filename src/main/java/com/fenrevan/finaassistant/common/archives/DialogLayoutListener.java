/*
 * Limits the company dialog's height after its first layout. If the ListView is taller than the
 * stored screen height minus 100dp, it sets the window height to exactly that limit and reapplies
 * the bottom gravity, animation and stored width. The check runs once, because the listener
 * removes itself.
 */
package com.fenrevan.finaassistant.common.archives;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CompanySwitchDialog owner;

    DialogLayoutListener(CompanySwitchDialog companySwitchDialog) {
        owner = companySwitchDialog;
    }

    @Override
    public void onGlobalLayout() {
        // For example, with HEIGHTPIXELS 1920 and dpToPx returning 300, the limit is 1620; a list
        // 1800 pixels high is cut to 1620, and a list 1500 pixels high is left as is.
        if (owner.listView.getHeight() > PreferenceUtils.getInt(owner.activity, "UserInfo",
                "HEIGHTPIXELS", 0) - DensityUtils.dpToPx(owner.activity, 100.0F)) {
            // 根据ListView所占的高度对齐宽高
            Window dialogWindow = owner.dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = PreferenceUtils.getInt(owner.activity, "UserInfo",
                    "WIDTHPIXELS", 0);
            lp.height = PreferenceUtils.getInt(owner.activity, "UserInfo",
                    "HEIGHTPIXELS", 0) - DensityUtils.dpToPx(owner.activity, 100.0F);
            dialogWindow.setAttributes(lp);
        }
        // 获取完毕之后，就必须把它移除，否则会一直回调
        owner.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
