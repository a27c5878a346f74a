/*
 * Carries out the bridge commands that touch the UI: closing the activity, opening links in a
 * browser or in OutWebViewActivity, reading and writing a stored per-city flag, and showing a
 * single-choice dialog. JsInterface posts one instance per page message; the message prefix picks
 * the branch, and unmatched messages do nothing. Answers to the page go as JavaScript strings in
 * Message.obj, with what = 9, to SHGRPCActivity.handler, the same route the dialog listeners use.
 */
package org.vellevio.grpc;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

class JsCommandRunnable implements Runnable {
    final JsInterface jsInterface;
    private final String message;

    JsCommandRunnable(JsInterface jsInterface, String message) {
        this.jsInterface = jsInterface;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (message.equals("webViewBack")) {
                AppLog.debug("GRPC/JSInterface: webViewBack...");
                jsInterface.activity.finish();
            } else if (message.startsWith("openOuterLink,")) {
                AppLog.debug("GRPC/JSInterface: openOuterLink...");
                if (message.length() >= 15) {
                    String url = message.substring(14);
                    AppLog.debug("SHGRPCActivity/openOuterLink: url = " + url);
                    if (url != null && url.length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        jsInterface.activity.startActivity(intent);
                    }
                }
            } else if (message.startsWith("QueryCoverStatus,")) {
                AppLog.debug("GRPC/JSInterface: QueryCoverStatus...");
                String[] parts = message.split(",");
                if (parts.length > 1) {
                    String city = parts[1];
                    // Returns the stored int for the city to the page, so "QueryCoverStatus,bj"
                    // leads to window.returnCoverStatus('bj',<stored value>).
                    String code = "javascript:window.returnCoverStatus('" + city + "'," +
                            new SettingStore(SHGRPCActivity.activityContext).loadInt(city) + ")";
                    Message msg = new Message();
                    msg.what = 9;
                    msg.obj = code;
                    SHGRPCActivity.handler.sendMessage(msg);
                }
            } else if (message.startsWith("SetCoverStatus,")) {
                AppLog.debug("GRPC/JSInterface: SetCoverStatus...");
                String[] parts = message.split(",");
                // Needs at least three comma parts even though only the city is used, so
                // "SetCoverStatus,bj" alone is ignored; the stored value is always 1.
                if (parts.length > 2) {
                    String city = parts[1];
                    new SettingStore(SHGRPCActivity.activityContext).saveInt(city, 1);
                }
            } else if (message.startsWith("openSelectDialog,")) {
                AppLog.debug("GRPC/JSInterface: openSelectDialog...");
                String[] parts = message.split(",");
                if (parts.length > 2) {
                    // Both indexes start at 0, so an unparsable index leaves the first item
                    // chosen; negative values are clamped to 0 below. The listeners read these
                    // static fields later, when the dialog is answered.
                    SHGRPCActivity.selectedIndex = 0;
                    SHGRPCActivity.initialIndex = 0;
                    try {
                        SHGRPCActivity.selectedIndex = Integer.parseInt(parts[1]);
                        SHGRPCActivity.initialIndex = Integer.parseInt(parts[1]);
                    } catch (Exception ex) {
                    }
                    SHGRPCActivity.selectedIndex = SHGRPCActivity.selectedIndex < 0 ? 0 : SHGRPCActivity.selectedIndex;
                    SHGRPCActivity.initialIndex = SHGRPCActivity.initialIndex < 0 ? 0 : SHGRPCActivity.initialIndex;
                    // Strips the command and index, so "openSelectDialog,1,a,b,c" gives items [a,
                    // b, c] with item b preselected.
                    String[] items = message.replace(parts[0] + "," + parts[1] + ",", "").split(",");
                    AlertDialog.Builder builder = new AlertDialog.Builder(SHGRPCActivity.activityContext);
                    builder.setTitle("请选择");
                    builder.setSingleChoiceItems(items, SHGRPCActivity.selectedIndex, new SingleChoiceListener(this));
                    builder.setPositiveButton("确认", new PositiveClickListener(this, items));
                    builder.setNegativeButton("取消", new NegativeClickListener(this, items));
                    builder.show();
                }
            } else if (message.startsWith("openLinkInWebView,")) {
                AppLog.debug("GRPC/JSInterface: openLinkInWebView...");
                // The prefix is 18 characters; the activity's outerPageJs goes along as the jsCode
                // extra, with the URL in strFromJS.
                if (message.length() >= 19) {
                    String url = message.substring(18);
                    if (url != null && url.length() > 0) {
                        Intent intent = new Intent(jsInterface.activity.getApplicationContext(), OutWebViewActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("strFromJS", url);
                        extras.putString("jsCode", jsInterface.activity.outerPageJs);
                        intent.putExtras(extras);
                        jsInterface.activity.startActivity(intent);
                    }
                }
            }
        } catch (Exception exc) {
            // A failure in any branch is logged and the command is dropped.
            AppLog.error("SHGRPCActivity/postMessage(): ex = " + exc);
        }
        return;
    }
}
