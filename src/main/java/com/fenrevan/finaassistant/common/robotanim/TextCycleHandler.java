/*
 * Updates the status dots every 600 ms by reposting message 100 to itself after each update, until
 * stop() removes it.
 */
package com.fenrevan.finaassistant.common.robotanim;

import android.os.Handler;
import android.os.Message;

class TextCycleHandler extends Handler {
    final RobotAnimator owner;

    TextCycleHandler(RobotAnimator robotAnimator) {
        owner = robotAnimator;
    }

    @Override
    public void handleMessage(Message msg) {
        // textIndex % 3 cycles 0, 1, 2; for example, textIndex 7 selects index 1.
        owner.pointText.setText(owner.messages[owner.textIndex % 3]);
        owner.textIndex++;
        // Any message starts the next cycle, because the code does not check msg.what.
        owner.handler.sendEmptyMessageDelayed(100, 600);
    }
}
