/*
 * Runnable that makes the activity's WebView run a script that reads the inner HTML of the first
 * 'money' element inside 'pay_success' and passes it to the verifycode bridge method.
 */
package org.vellevio.grpc;

class VerifyCodePoller implements Runnable
{
    final TimeoutChecker task;

    VerifyCodePoller(TimeoutChecker task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // If the element is missing, the script throws inside the page and the bridge is not
        // called.
        this.task.holder.activity.webView
                .loadUrl("javascript:window.androidclient.verifycode(document.getElementById('pay_success').getElementsByClassName('money')[0].innerHTML)");
    }
}
