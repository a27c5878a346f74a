/*
 * Handles the reply to the avatar file upload. It first marks the upload service as completing. On
 * a true Status it stores the returned Result as the avatar URL and calls addAvatar. A false
 * Status, a parse error or a network failure dismisses the progress dialog and shows an upload
 * failure message.
 */
package com.fenrevan.finaassistant.ui.userimage;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.upload.UploadService;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

class UploadCallback extends ResponseCallback {
    final PreviewImageActivity activity;
    UploadCallback(PreviewImageActivity activity, ResultListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, Response response, String string) {
        // Set before parsing, so any received reply sets it, even a failed one.
        UploadService.isCompleting = true;
        try {
            JSONObject object = new JSONObject(string);
            boolean status = object.getBoolean("Status");
            if(status){
//            上传成功
                activity.avatarUrl = object.getString("Result");

                // The progress dialog is not dismissed on this path.
                activity.addAvatar();
            }else{
//            上传失败
                DialogUtils.dismissDialog();
                DialogUtils.showMessage(activity, "上传失败");
            }
        } catch (Exception e) {
            // A parse error is logged, the dialog is dismissed and a failure message is shown.
            e.printStackTrace();
            DialogUtils.dismissDialog();
            DialogUtils.showMessage(activity, "上传失败");
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissDialog();
        DialogUtils.showMessage(activity, "上传失败");
    }
}
