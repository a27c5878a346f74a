/*
 * Timer task that on each run posts a VerifyCodePoller to the activity's UI handler with a 100 ms
 * delay, and cancels the activity's timer once more than 10000 ms have passed since startTime.
 */
package org.vellevio.grpc;

import java.util.TimerTask;

class TimeoutChecker extends TimerTask
{
    private final Long startTime;
    final WebPageClient holder;

    TimeoutChecker(WebPageClient holder, Long startTime)
    {
        super();
        this.holder = holder;
        this.startTime = startTime;
        return;
    }

    @Override
    public void run()
    {
        // stop polling once ten seconds have passed
        if (System.currentTimeMillis() - this.startTime > 10000L)
        {
            this.holder.activity.timer.cancel();
        }
        // The run that cancels the timer still posts, so one last poll happens after the timeout.
        this.holder.activity.uiHandler.postDelayed(new VerifyCodePoller(this), 100);
        return;
    }
}
