package org.vellevio.grpc;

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
        this.holder.activity.progressLayout.setVisibility(8);
        return;
    }
}
