/*
 * Polls on the activity's handler until at least 5 s have passed since requestStartTime,
 * re-posting message 100 every 200 ms. Once the time is up it shows the evaluation outcome, stops
 * the animation and sets the title.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;

class CreditRobotPollHandler extends Handler {

    final CreditRobotActivity activity;

    CreditRobotPollHandler(CreditRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The wait lasts at least 5 s even if the result arrived sooner. For example, a check at
        // 4.8 s reschedules and a check at 5.0 s goes on.
        if (System.currentTimeMillis() - activity.requestStartTime >= 5000L) {
            // If no result has arrived by then, nothing is shown. The animation still stops, the
            // title still changes and polling ends.
            if (null != activity.evaluateResult) {
                if ("OK".equals(activity.evaluateResult.getStatusCode())) {
                    // 评估结果
                    switch (activity.evaluateResult.getData().getResultStatus()) {
                        // A status of OK picks the view by result status. A status value other
                        // than 0, 1, 2 or -1 shows nothing.
                        case 0:
                            activity.showResultDialog();
                            break;
                        case 1:
                            activity.showFinishedResult();
                            break;
                        case 2:
                            activity.showCompleteProfileResult();
                            break;

                        case -1:
                            activity.showFailResult(activity.evaluateResult.getMessage());
                            break;
                    }
                } else {
                    activity.showFailResult(activity.evaluateResult.getMessage());
                }
            }
            activity.animHelper.stop();
            activity.titleView.setText("推荐结果");
        } else {
            activity.handler.sendEmptyMessageDelayed(100, 200L);
        }
    }
}
