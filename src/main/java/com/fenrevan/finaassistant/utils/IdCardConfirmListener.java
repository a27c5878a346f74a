/*
 * Handles the confirm button of the ID card entry dialog: it validates the typed number and, if
 * the number is accepted, submits it to the server through IdCardHelper, then closes the dialog.
 */
package com.fenrevan.finaassistant.utils;

import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.text.ParseException;

class IdCardConfirmListener implements View.OnClickListener {
    private final EditText idCardInput;
    private final BaseActivity activity;
    private final IdCardHelper.IdCardSubmitCallback callback;
    private final String userId;
    private final FinaManagerDialog dialog;

    IdCardConfirmListener(EditText idCardInput, BaseActivity activity, IdCardHelper.IdCardSubmitCallback callback, String userId, FinaManagerDialog dialog) {
        this.idCardInput = idCardInput;
        this.activity = activity;
        this.callback = callback;
        this.userId = userId;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String idCard = idCardInput.getText().toString();
        try {
            // IdCardUtils.validate returns the empty string for an accepted number; any other
            // result shows an alert and returns early, which leaves the dialog open for
            // correction.
            if (!"".equals(IdCardUtils.validate(idCard))) {
                DialogUtils.showAlert(activity, "身份证仅支持二代身份证\n（18位字母与数字组合）", "我知道了");
                return;
            }
            IdCardHelper.submitIdCard(idCard, activity, callback, userId);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached after a submission or a ParseException; the result of the submission arrives
        // later through IdCardSaveCallback.
        dialog.dismiss();
    }
}
