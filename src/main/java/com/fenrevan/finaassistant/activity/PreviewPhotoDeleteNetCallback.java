/*
 * Turns the server's delete reply into handler messages for the preview screen. The reply shape
 * depends on previewInfo.isArchives: "0" means an array whose first ResultInfo is read, and any
 * other value means a single ResultInfo. Success posts MSG_DELETE carrying the deleted photo; a
 * false status posts 700 with the server message, and a network failure posts 700 with no message,
 * so the handler falls back to its default text.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class PreviewPhotoDeleteNetCallback extends ResponseCallback {
    final PreviewPhotoActivity activity;
    /**
     * Photo this request deletes, handed on with MSG_DELETE.
     */
    private final Photo photo;

    PreviewPhotoDeleteNetCallback(PreviewPhotoActivity activity, ResultListener listener, Photo photo) {
        super(listener);
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onSuccess(Object tag, Response response, String result) {
        // Loading is closed here, and the handler closes it again after each message.
        DialogUtils.dismissLoading();
        if (activity.previewInfo.isArchives.equals("0")) {
            ResultInfo[] results = JsonUtils.fromJson(result, ResultInfo[].class);
            boolean status = results[0].Status;
            String message = results[0].Message;
            if (status) {
                activity.handler.sendMessage(activity.handler.obtainMessage(PreviewPhotoActivity.MSG_DELETE, photo));
            } else {
                activity.handler.sendMessage(activity.handler.obtainMessage(700, message));
            }
        } else {
            ResultInfo info = JsonUtils.fromJson(result, ResultInfo.class);
            boolean status = info.Status;
            String message = info.Message;
            if (status) {
                activity.handler.sendMessage(activity.handler.obtainMessage(PreviewPhotoActivity.MSG_DELETE, photo));
            } else {
                activity.handler.sendMessage(activity.handler.obtainMessage(700, message));
            }
        }
    }

    @Override
    public void onFailure(Object tag, IOException e) {
        DialogUtils.dismissLoading();
        activity.handler.sendEmptyMessage(700);
    }
}
