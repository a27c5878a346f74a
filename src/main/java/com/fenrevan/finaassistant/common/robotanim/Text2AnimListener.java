/*
 * Keeps the second flying text looping: it sets a random phrase when the animation starts and,
 * while the owner runs, blanks the text and restarts after a random delay.
 */
package com.fenrevan.finaassistant.common.robotanim;

import android.view.animation.Animation;

class Text2AnimListener implements Animation.AnimationListener {
    final RobotAnimator owner;

    Text2AnimListener(RobotAnimator robotAnimator) {
        owner = robotAnimator;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The index runs from 1 to length-1; for example, 4 phrases give indices 1 to 3.
        owner.text2.setText(owner.flyingTexts[owner.randomInt(owner.flyingTexts.length - 1)]);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.running) {
            owner.text2.setText("");
            // The start offset is 1–300 ms, so the texts drift out of step with one another.
            owner.translateAnim2.setStartOffset(owner.randomInt(300));
            owner.text2.startAnimation(owner.translateAnim2);
        }
    }
}
