/*
 * Reacts to shakes reported by the ShakeListener base class. The first shake while shakeEnabled is
 * true clears the flag, replaces the hand's idle animation with the shake animation and sends the
 * join request; later shakes do nothing until the flag is set again.
 */
package com.fenrevan.finaassistant.activity.promotion;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.senson.ShakeListener;

class ShakeSensorListener extends ShakeListener {
    final ShakeFragment fragment;

    ShakeSensorListener(ShakeFragment shakefragment, Context context) {
        super(context);
        fragment = shakefragment;
    }

    @Override
    public void onShake() {
        if (fragment.shakeEnabled) {
            fragment.shakeEnabled = false;
            fragment.handImage.clearAnimation();
            fragment.handImage.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake_x));
            fragment.requestJoin();
        }
    }
}
