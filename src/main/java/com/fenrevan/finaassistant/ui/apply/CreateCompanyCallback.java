/*
 * Handles the two network responses of company creation, told apart by their request tag. A
 * successful company request either opens the credit robot screen or calls createApplication,
 * whose response comes back here under the second tag. A successful application sends update
 * broadcasts and opens the main screen and then the application detail. A rejected application
 * shows a dialog whose button or back key finishes the activity. Failures show a message for the
 * company request, or an empty prompt with a retry click for the application request.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.CreditRobotActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.CreateCompanyResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建公司活动的回调
 */
class CreateCompanyCallback extends ResponseCallback {

    /**
     * Activity whose fields this callback reads and writes; the listeners built here also reach it
     * through their parent reference.
     */
    final CreateCompanyActivity activity;

    CreateCompanyCallback(CreateCompanyActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String body) {
        // Any tag other than the two handled here is ignored.
        if (tag.equals("CreateCompanyActivity.Get")) {
            DialogUtils.dismissLoading();
            activity.companyResult = JsonUtils.fromJson(body, CreateCompanyResult.class);
            // When the parsed result is null, the loading dialog is gone and no message is shown.
            if (activity.companyResult != null) {
                if ("OK".equals(activity.companyResult.getStatusCode())) {
                    // In robot mode the new company id, the user id stored under UserInfo/USERID
                    // (empty default) and this activity's productType extra (-1 if absent) are
                    // passed on.
                    if (activity.isRobot) {
                        DialogUtils.dismissLoading();
                        DialogUtils.showMessage(activity, "公司创建成功");
                        Intent intent = new Intent(activity, CreditRobotActivity.class);
                        intent.putExtra("CustomerCompanyInfoId", activity.companyResult.getData().getCustomerCompanyInfoId());
                        intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(activity,
                                "UserInfo", "USERID", ""));
                        intent.putExtra("productType", activity.getIntent().getIntExtra("productType", -1));
                        activity.startActivity(intent);
                    } else {
                        // Not in robot mode, so the application is created next and its response
                        // arrives under the CREATEAPPLY tag.
                        activity.createApplication();
                    }
                } else {
                    // Any status code other than OK shows the server's message.
                    DialogUtils.showMessageDialog(activity, activity.companyResult.getMessage(), "知道了");
                }
            }
        } else if (tag.equals("CreateCompanyActivity.CREATEAPPLY")) {
            DialogUtils.dismissLoading();
            try {
                JSONObject object = new JSONObject(body);
                // getBoolean throws JSONException when Status is missing or can't be read as a
                // boolean, and the catch below only logs it.
                if (object.getBoolean("Status")) {
                    DialogUtils.showMessage(activity, "恭喜您，借款申请创建成功");
                    // A global broadcast and a local one both announce that application data
                    // changed.
                    Intent intent = new Intent("com.fenrevan.finaassistant.apply.update");
                    activity.sendBroadcast(intent);
                    Intent intent2 = new Intent("com.fenrevan.finaassistant.action.update.content");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);
                    // MainActivity is started before the detail screen, so the detail ends up on
                    // top of it.
                    Intent intent3 = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent3);
                    Intent intent4 = new Intent(activity, ApplyDetailActivity.class);
                    intent4.putExtra("ApplyInfo", JsonUtils.fromJson(object.getJSONObject("Result").toString(), Apply.ApplyInfo.class));
                    activity.startActivity(intent4);
                } else {
                    String Message = object.getString("Message");
                    FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(activity);
                    builder.setMessage(Message)
                            .setPositiveButton("我知道了", new CompanyFinishOnClickListener(this));
                    Dialog dialog = builder.create();
                    // Touching outside can't close the dialog; the button and the back key both
                    // finish the activity through their listeners.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(new CompanyFinishOnKeyListener(this));
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        if (tag.equals("CreateCompanyActivity.Get")) {
            DialogUtils.dismissLoading();
            DialogUtils.showMessage(activity, "公司创建失败，请点击下一步重试");
        } else if (tag.equals("CreateCompanyActivity.CREATEAPPLY")) {
            DialogUtils.dismissLoading();
            // The retry click set here hides this prompt again and calls createApplication.
            activity.emptyPromptLayout.setVisibility(View.VISIBLE);
            activity.emptyRefreshText.setOnClickListener(new RetryClickListener(this));
        }
    }
}
