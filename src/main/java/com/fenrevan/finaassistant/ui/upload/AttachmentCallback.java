/*
 * Turns the reply to the attachment request, the second request sent for each photo, into local
 * broadcasts for the upload service. A reply that parses as JSON with a true "Status" field sends
 * a finish broadcast with Status true. A false field, unparsable text or a missing field sends a
 * finish broadcast with Status false. A network failure sends a stop broadcast instead, which
 * halts the whole queue.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

class AttachmentCallback extends ResponseCallback {
    final UploadTask task;

    AttachmentCallback(UploadTask uploadTask, ResultListener resultListener) {
        super(resultListener);
        this.task = uploadTask;
    }

    @Override // com.fenrevan.finaassistant.common.net.callback.ResponseCallback
    public void onSuccess(Object tag, Response response, String result) {
        Intent intent;
        try {
            if (new JSONObject(result).getBoolean("Status")) {
                intent = new Intent();
                intent.setAction("com.fenrevan.finaassistant.action.upload.service.finish");
                intent.putExtra("Status", true);
            } else {
                intent = new Intent();
                intent.setAction("com.fenrevan.finaassistant.action.upload.service.finish");
                intent.putExtra("Status", false);
            }
            LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent();
            intent.setAction("com.fenrevan.finaassistant.action.upload.service.finish");
            intent.putExtra("Status", false);
            LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
        }
        // Cleared on every success path once the broadcast is out, ending the completion phase
        // that UploadCallback started.
        UploadService.isCompleting = false;
    }

    @Override // com.fenrevan.finaassistant.common.net.callback.ResponseCallback
    public void onFailure(Object tag, IOException e) {
        Intent intent = new Intent();
        // A network error here stops all uploads rather than marking just this photo failed.
        intent.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
        LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
        UploadService.isCompleting = false;
    }
}
