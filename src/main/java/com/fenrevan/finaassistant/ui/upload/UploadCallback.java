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
    public void onSuccess(Object obj, Response awVar, String str) {
        UploadService.isCompleting = true;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("NoLogin")) {
                Intent intent = new Intent();
                intent.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
                LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
            } else if (jSONObject.getBoolean("Status")) {
                this.task.resultFileName = jSONObject.getString("Result");
                this.task.createAttachment(this.task.photo);
            } else {
                UploadService.isCompleting = true;
                Intent intent2 = new Intent();
                intent2.setAction("com.fenrevan.finaassistant.action.upload.service.finish");
                intent2.putExtra("Status", false);
                LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadService.isCompleting = false;
            Intent intent3 = new Intent();
            intent3.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
            LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent3);
        }
    }

    @Override // com.fenrevan.finaassistant.common.net.callback.ResponseCallback
    public void onFailure(Object obj, IOException iOException) {
        UploadService.isCompleting = false;
        Intent intent = new Intent();
        intent.setAction("com.fenrevan.finaassistant.action.upload.service.stop");
        LocalBroadcastManager.getInstance(this.task.context).sendBroadcast(intent);
    }
}
