/*
 * Toggles the next button on every layout pass. It hides the button while the root view is more
 * than 100 pixels shorter than its window root, which is taken as the keyboard being shown.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出，切换下一步按钮的显示
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CreateCompanyActivity activity;

    KeyboardLayoutListener(CreateCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Example: window root 1920 and view 1100 gives 820, so the button hides; a difference of
        // 100 or less shows it.
        int heightDiff = activity.rootView.getRootView()
                .getHeight() - activity.rootView.getHeight();
        if (heightDiff > 100) { //一个过滤条件,说明当前键盘已经弹出
            activity.nextButton.setVisibility(View.GONE);
        } else {
            activity.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
