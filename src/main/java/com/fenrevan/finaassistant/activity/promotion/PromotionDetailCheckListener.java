package com.fenrevan.finaassistant.activity.promotion;

import android.widget.CompoundButton;

import com.fenrevan.finaassistant.R;

/**
 * Switches the join button's background with the checkbox state; nothing else about the button
 * changes.
 */
class PromotionDetailCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PromotionDetailFragment fragment;

    PromotionDetailCheckListener(PromotionDetailFragment promotiondetailfragment) {
        fragment = promotiondetailfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Checked gives the orange selector, unchecked the gray shape.
        if (flag) {
            fragment.joinButton.setBackgroundResource(R.drawable.selector_bg_promotion_orange);
            return;
        } else {
            fragment.joinButton.setBackgroundResource(R.drawable.shape_bg_promotion_gray);
            return;
        }
    }
}
