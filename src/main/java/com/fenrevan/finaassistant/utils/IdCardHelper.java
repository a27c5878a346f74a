/*
 * Collects, submits and stores the user's ID card number. showIdCardDialog builds the entry
 * dialog, and its confirm button leads to submitIdCard, which posts the number to the server.
 * IdCardSaveCallback then stores the number under IDCARD in the UserInfo preferences through
 * saveIdCard and notifies the caller. fetchIdCard separately requests the person info for the
 * USERID kept in the same preferences.
 */
package com.fenrevan.finaassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;


public class IdCardHelper {
     public interface IdCardCallback {
        void onResult(boolean success, String id);

        void onError();
    }

     public  interface IdCardSubmitCallback {
        void onSuccess(String id);

        void onFailure();
    }

    /**
     * Cancel only dismisses the dialog; confirm validates and submits through
     * IdCardConfirmListener, so the callback fires only after the server replies.
     */
    public final static void showIdCardDialog(final BaseActivity activity,  final IdCardSubmitCallback callback,
                                              final String userId) {
        final FinaManagerDialog proDialog = new FinaManagerDialog(activity, R.style.Dialog);
        proDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater Inflater;
        View v;
        Inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = Inflater.inflate(R.layout.mydialog_write_idcard, null);
        Button positiveButton = (Button) v.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) v.findViewById(R.id.negativeButton);
        final EditText idCard = (EditText) v.findViewById(R.id.message);
        positiveButton.setOnClickListener(new IdCardConfirmListener(idCard, activity, callback, userId, proDialog));
        negativeButton.setOnClickListener(new DialogDismissClickListener(proDialog));
        proDialog.setContentView(v);
        proDialog.show();
    }

    static void submitIdCard(final String idCard, final BaseActivity activity,  final IdCardSubmitCallback callback,
                             String userId) {
        String url = ApiUrls.updateCustomerIdCardUrl(userId, idCard);
        // The activity is passed twice: as the ResultListener for the response callback and as the
        // context used for alerts and preferences. No request body is sent; the user id and the
        // number go into the URL.
        MyApplication.getInstance().getNetManager().post(url, null, 20, new IdCardSaveCallback(activity, callback, activity, idCard));
    }

    public static void fetchIdCard(final BaseActivity activity ,  final IdCardCallback callback) {
        // USERID defaults to an empty string when no user is stored, and that value still goes
        // into the request URL.
        String userId = activity.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE).getString("USERID", "");
        String url = ApiUrls.getCreditPersonInfoWithCustomerUrl(userId, true);
        MyApplication.getInstance().getNetManager().get(url, 10, new IdCardCallbackHandler(activity, callback, activity));
    }

    public static void saveIdCard(Activity activity, String idCard) {

        // commit writes synchronously, so the value is stored before IdCardSaveCallback reports
        // success.
        activity.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE).edit().putString("IDCARD" , idCard).commit();
    }

}
