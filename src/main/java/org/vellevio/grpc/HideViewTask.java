/*
 * Runnable that hides the progress layout of the activity reached through the given WebPageClient,
 * with GONE also removing it from layout.
 */
package org.vellevio.grpc;

import android.view.View;

class HideViewTask implements Runnable
{
    final WebPageClient holder;

    HideViewTask(WebPageClient holder)
    {
        this.holder = holder;
    }

    @Override
    public void run()
    {
        this.holder.activity.progressLayout.setVisibility(View.GONE);
        return;
    }
}
