package com.fenrevan.finaassistant.ui.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.UploadPhoto;

import java.util.Iterator;

class UploadServiceReceiver extends BroadcastReceiver {
    final UploadService service;

    UploadServiceReceiver(UploadService uploadService) {
        this.service = uploadService;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.fenrevan.finaassistant.action.upload.service.finish".equals(action)) {
            boolean booleanExtra = intent.getBooleanExtra("Status", false);
            UploadPhoto uploadPhoto = this.service.uploadTask.getPhoto();
            if (booleanExtra) {
                this.service.creditDao.updateUploadState(uploadPhoto.id, "1");
            } else {
                this.service.creditDao.updateUploadState(uploadPhoto.id, "2");
            }
            UploadService.uploadProgress++;
            UploadService.uploadQueue.remove(uploadPhoto);
            UploadService.currentPhoto = null;
            this.service.uploadTask = null;
            Intent intent2 = new Intent("com.fenrevan.finaassistant.action.upload.attachment.finish");
            intent2.putExtra("id", uploadPhoto.id);
            intent2.putExtra("status", booleanExtra);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
            Intent intent3 = new Intent("com.fenrevan.finaassistant.action.upload.finish");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
            this.service.uploadNext();
        } else if ("com.fenrevan.finaassistant.action.upload.service.stop".equals(action)) {
            for (int i = 0; i < UploadService.uploadQueue.size(); i++) {
                UploadPhoto next = UploadService.uploadQueue.get(i);
                next.icon = R.drawable.selector_uploading_btn_start;
                next.uploadState = 2;
            }
            UploadService.currentPhoto = null;
            this.service.uploadTask = null;
            UploadService.isCompleting = false;
            UploadService.isUploading = false;
            Intent intent4 = new Intent("com.fenrevan.finaassistant.action.upload.stop");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent4);
        } else if ("com.fenrevan.finaassistant.action.upload.service.delete".equals(action)) {
            UploadPhoto uploadPhoto2 = null;
            int intExtra = intent.getIntExtra("id", -1);
            if (intExtra != -1) {
                Iterator<UploadPhoto> iterator2 = UploadService.uploadQueue.iterator();
                while (true) {
                    if (iterator2.hasNext()) {
                        UploadPhoto next2 = iterator2.next();
                        if (next2.id == intExtra) {
                            uploadPhoto2 = next2;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (uploadPhoto2 != null && uploadPhoto2 != UploadService.currentPhoto) {
                    UploadService.uploadQueue.remove(uploadPhoto2);
                    Intent intent5 = new Intent("com.fenrevan.finaassistant.action.upload.update");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent5);
                }
            }
        } else if ("com.fenrevan.finaassistant.action.upload.service.add".equals(action)) {
            int intExtra2 = intent.getIntExtra("id", -1);
            if (intExtra2 != -1) {
                UploadPhoto a = this.service.creditDao.getUploadPhoto(intExtra2, this.service.username);
                if (a != null) {
                    UploadService.uploadQueue.add(a);
                    Intent intent6 = new Intent("com.fenrevan.finaassistant.action.upload.update");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent6);
                }
            }
        } else if ("com.fenrevan.finaassistant.action.upload.service.rotate".equals(action)) {
            int intExtra3 = intent.getIntExtra("id", -1);
            if (intExtra3 != -1) {
                UploadPhoto a2 = this.service.creditDao.getUploadPhoto(intExtra3, this.service.username);
                if (a2 != null) {
                    Iterator<UploadPhoto> it = UploadService.uploadQueue.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        UploadPhoto next3 = it.next();
                        if (next3.id == intExtra3 && next3 != UploadService.currentPhoto) {
                            next3.photoPath = a2.photoPath;
                            next3.PhotoBytes = a2.PhotoBytes;
                            next3.PhotoMd5Hash = a2.PhotoMd5Hash;
                            Intent intent7 = new Intent("com.fenrevan.finaassistant.action.upload.update");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent7);
                            break;
                        }
                    }
                }
            }
        }
    }
}
