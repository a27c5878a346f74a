/*
 * Closes PromotionDetailFragment's dialog on click; the fragment's dialog field must already hold
 * a dialog, because dismiss is called on it directly.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.view.View;

class PromotionDetailCloseListener implements android.view.View.OnClickListener {
    final PromotionDetailFragment fragment;

    PromotionDetailCloseListener(PromotionDetailFragment promotiondetailfragment) {
        fragment = promotiondetailfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
