/*
 * Handles the server reply to the create-application request sent from ChioceCompamyActivity, and
 * acts only on replies carrying that request's tag. Both outcomes first dismiss the progress
 * dialog. When Status is true, it sends one global and one local update broadcast, parses Result
 * into an ApplyInfo and opens MainActivity with ApplyDetailActivity above it. When Status is
 * false, it shows the server Message in a dialog that cannot be dismissed by touching outside; its
 * button and the Back key both finish the activity through FinishOnClickListener and
 * FinishOnKeyListener.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CreateApplyCallback extends ResponseCallback {
    /*package*/ final ChioceCompamyActivity activity;

    /*package*/ CreateApplyCallback(ChioceCompamyActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String res) {
        // Replies under any other tag are ignored here.
        if (tag.equals("ChioceCompamyActivity.CREATEAPPLY")) {
            DialogUtils.dismissProgress();
            JSONObject json;
            try {
                json = new JSONObject(res);
                if (json.getBoolean("Status")) {
                    DialogUtils.showToast(activity, "恭喜您，借款申请创建成功");
                    //刷新申请列表
                    Intent intent1 = new Intent("com.fenrevan.finaassistant.apply.update");
                    activity.sendBroadcast(intent1);
                    Intent intent = new Intent("com.fenrevan.finaassistant.action.update.content");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    // If Result is missing, getJSONObject throws into the catch below, so the
                    // data-error toast appears instead of navigation even though both broadcasts
                    // have already been sent.
                    Apply.ApplyInfo applyInfo = JsonUtils.fromJson(json.getJSONObject("Result").toString(), Apply.ApplyInfo.class);
                    // MainActivity is started first so that the detail screen, started next, opens
                    // on top of it.
                    Intent i = new Intent(activity, MainActivity.class);
                    activity.startActivity(i);
                    Intent intent2 = new Intent(activity, ApplyDetailActivity.class);
                    intent2.putExtra("ApplyInfo", applyInfo);
                    activity.startActivity(intent2);
                } else {
                    String msg = json.getString("Message");
                    FinaManagerDialog.Builder b = new FinaManagerDialog.Builder(activity);
                    b.setMessage(msg).setPositiveButton("我知道了", new FinishOnClickListener(this));
                    Dialog alertDialog = b.create();
                    // With outside touches disabled, the only ways out are the button and the Back
                    // key, and both finish the activity.
                    alertDialog.setCanceledOnTouchOutside(false);
                    //设置按键监听
                    alertDialog.setOnKeyListener(new FinishOnKeyListener(this));
                    alertDialog.show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, or that lacks Status or Message, ends here; the
                // activity stays open and only a toast is shown.
                e.printStackTrace();
                DialogUtils.showToast(activity, "服务器返回数据异常，请稍后重试");
            }

        }
    }

    @Override
    public void onFailure(Object tag, IOException ioexp) {
        // The same tag filter applies on failure; the user can tap next again to retry.
        if (tag.equals("ChioceCompamyActivity.CREATEAPPLY")) {
            DialogUtils.dismissProgress();
            DialogUtils.showToast(activity, "借款申请创建失败，点击下一步重新尝试创建");
        }
    }
}
