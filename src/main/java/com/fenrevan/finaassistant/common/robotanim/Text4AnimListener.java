/*
 * Loops the fourth flying text's animation. On start it shows a random phrase; on end, if the
 * owner is running, it blanks the text and restarts after 1–300 ms.
 */
package com.fenrevan.finaassistant.common.robotanim;

import android.view.animation.Animation;

class Text4AnimListener implements Animation.AnimationListener {
    final RobotAnimator owner;

    Text4AnimListener(RobotAnimator robotAnimator) {
        owner = robotAnimator;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // For example, with 6 phrases the chosen index is between 1 and 5.
        owner.text4.setText(owner.flyingTexts[owner.randomInt(owner.flyingTexts.length - 1)]);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // running is false after stop(), so ending here stops the loop.
        if (owner.running) {
            owner.text4.setText("");
            owner.translateAnim4.setStartOffset(owner.randomInt(300));
            owner.text4.startAnimation(owner.translateAnim4);
        }
    }
}
