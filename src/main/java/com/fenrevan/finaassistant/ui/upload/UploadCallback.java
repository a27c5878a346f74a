/*
 * Handles the reply to the file upload request, the first of two requests sent for each photo. A
 * true "Status" stores the server's "Result" as the file name and starts the attachment request
 * through UploadTask.createAttachment, which AttachmentCallback answers. A "NoLogin" key, a parse
 * error or a network failure sends a stop broadcast that halts the whole queue. A false Status
 * sends a finish broadcast with Status false, so only this photo is counted as failed.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

class UploadCallback extends ResponseCallback {
    final UploadTask task;

    UploadCallback(UploadTask uploadTask, ResultListener resultListener) {
        super(resultListener);
        this.task = uploadTask;
    }

    @Override // com.fenrevan.finaassistant.common.net.callback.ResponseCallback
    public void onSuccess(Object tag, Response response, String result) {
        // Set before parsing so the flag is already up while the attachment request runs; the
        // exception and network-failure paths reset it.
        UploadService.isCompleting = true;
        try {
            JSONObject json = new JSONObject(result);
            // NoLogin is checked before Status, so its presence stops uploads even when Status is
            // true.
            if (json.has("NoLogin")) {
                Intent intent = new Intent();
                intent.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
                LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
            } else if (json.getBoolean("Status")) {
                // Must be stored before createAttachment, which builds its URL from this name.
                this.task.resultFileName = json.getString("Result");
                this.task.createAttachment(this.task.photo);
            } else {
                UploadService.isCompleting = true;
                Intent intent = new Intent();
                intent.setAction("com.fenrevan.finaassistant.action.upload.service.finish");
                intent.putExtra("Status", false);
                LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadService.isCompleting = false;
            Intent intent = new Intent();
            intent.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
            LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
        }
    }

    @Override // com.fenrevan.finaassistant.common.net.callback.ResponseCallback
    public void onFailure(Object tag, IOException e) {
        UploadService.isCompleting = false;
        Intent intent = new Intent();
        intent.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
        LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
    }
}
