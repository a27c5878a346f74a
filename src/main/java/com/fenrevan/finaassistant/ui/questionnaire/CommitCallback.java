/*
 * Handles the form submission reply. The loading indicator is closed first in both outcomes. A
 * true Status clears the recorded field changes and opens CommitResultActivity with the result
 * flags and product details. A false Status shows the server Message in a tip dialog, and a
 * network failure shows a fixed tip.
 */
package com.fenrevan.finaassistant.ui.questionnaire;

import android.content.Intent;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

class CommitCallback extends ResponseCallback {

    final QuesitionnaireFormAcitivity activity;

    CommitCallback(QuesitionnaireFormAcitivity activity, ResultListener resultListener) {
        super(resultListener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String responseStr) {
        DialogUtils.dismissLoading();
        try {
            JSONObject json = new JSONObject(responseStr);
            boolean status = json.getBoolean("Status");
            String message = json.getString("Message");
            // Result is read before Status is checked, so a reply without a Result object goes to
            // the catch and shows no tip, even when Status is false.
            JSONObject result = json.getJSONObject("Result");
            if (status) {
                boolean customerPersonExists = result.getBoolean("CustomerPersonExists");
                boolean allow = result.getBoolean("Allow");
                // Clearing the parallel name and value lists after success means the next
                // submission starts from an empty change record.
                activity.fieldNames.clear();
                activity.fieldValues.clear();
                Intent intent = new Intent(activity, CommitResultActivity.class);
                intent.putExtra("CustomerPersonExists", customerPersonExists);
                intent.putExtra("Allow", allow);
                intent.putExtra("FundProductId", activity.fundProductId);
                intent.putExtra("ProductType", activity.getIntent().getIntExtra("ProductType", -1));

                intent.putExtra("productName", activity.getIntent().getStringExtra("productName"));
                activity.startActivityForResult(intent, 10);
            } else {
                DialogUtils.showTipDialog(activity, message, "知道了");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object tag, IOException exception) {
        DialogUtils.dismissLoading();
        DialogUtils.showTip(activity, "提交失败");
    }
}
