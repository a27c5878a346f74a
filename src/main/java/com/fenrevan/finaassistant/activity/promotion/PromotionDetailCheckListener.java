/*
 * Swaps the join button's background on PromotionDetailFragment as a checkbox toggles: checked
 * shows the orange selector drawable and unchecked shows the gray shape. Only the background
 * changes, not whether the button is enabled.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.widget.CompoundButton;

import com.fenrevan.finaassistant.R;

class PromotionDetailCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PromotionDetailFragment fragment;

    PromotionDetailCheckListener(PromotionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.joinButton.setBackgroundResource(R.drawable.selector_bg_promotion_orange);
            return;
        } else {
            fragment.joinButton.setBackgroundResource(R.drawable.shape_bg_promotion_gray);
            return;
        }
    }
}
