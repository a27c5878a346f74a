/*
 * Receives the upload service's local broadcasts and keeps the shared static queue, the database
 * upload state and the screen in step. A finish broadcast stores state "1" on success or "2"
 * otherwise, counts the photo, removes it from the queue, clears the current task and starts the
 * next upload. A stop broadcast marks every queued photo as paused, clears the task and both
 * shared flags, and tells the UI. Delete, add and rotate broadcasts carry a photo id and change
 * the queue, each sending an update broadcast when an entry changed.
 */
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
            boolean succeeded = intent.getBooleanExtra("Status", false);
            // Read before uploadTask is cleared below, because the task is this handler's only
            // link to the finished photo.
            UploadPhoto uploadPhoto = this.service.uploadTask.getPhoto();
            if (succeeded) {
                this.service.creditDao.updateUploadState(uploadPhoto.id, "1");
            } else {
                this.service.creditDao.updateUploadState(uploadPhoto.id, "2");
            }
            // Counted and removed before the finish broadcast goes out, so UploadingReceiver sees
            // both changes in its done/(done+queued) ratio. For example, 3 done with 1 left shows
            // 75.
            UploadService.uploadProgress++;
            UploadService.uploadQueue.remove(uploadPhoto);
            UploadService.currentPhoto = null;
            this.service.uploadTask = null;
            Intent attachmentFinished = new Intent("com.fenrevan.finaassistant.action.upload.attachment.finish");
            attachmentFinished.putExtra("id", uploadPhoto.id);
            attachmentFinished.putExtra("status", succeeded);
            LocalBroadcastManager.getInstance(context).sendBroadcast(attachmentFinished);
            Intent uploadFinished = new Intent("com.fenrevan.finaassistant.action.upload.finish");
            LocalBroadcastManager.getInstance(context).sendBroadcast(uploadFinished);
            // The next upload starts only after this photo's state is fully cleared.
            this.service.uploadNext();
        } else if ("com.fenrevan.finaassistant.action.upload.service.stop".equals(action)) {
            // The photo that was interrupted is still in the queue, because only the finish
            // handling removes entries, so it is marked paused with the rest.
            for (int i = 0; i < UploadService.uploadQueue.size(); i++) {
                UploadPhoto photo = UploadService.uploadQueue.get(i);
                photo.icon = R.drawable.selector_uploading_btn_start;
                photo.uploadState = 2;
            }
            UploadService.currentPhoto = null;
            this.service.uploadTask = null;
            // Both shared flags are reset, ending the upload session.
            UploadService.isCompleting = false;
            UploadService.isUploading = false;
            Intent stopped = new Intent("com.fenrevan.finaassistant.action.upload.stop");
            LocalBroadcastManager.getInstance(context).sendBroadcast(stopped);
        } else if ("com.fenrevan.finaassistant.action.upload.service.delete".equals(action)) {
            UploadPhoto toDelete = null;
            // An id of -1 means none was supplied; no change is made then.
            int id = intent.getIntExtra("id", -1);
            if (id != -1) {
                // Linear search that stops at the first queued photo with this id.
                Iterator<UploadPhoto> it = UploadService.uploadQueue.iterator();
                while (true) {
                    if (it.hasNext()) {
                        UploadPhoto photo = it.next();
                        if (photo.id == id) {
                            toDelete = photo;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The photo being uploaded is not removed, so the finish handling can still find
                // it and remove it later.
                if (toDelete != null && toDelete != UploadService.currentPhoto) {
                    UploadService.uploadQueue.remove(toDelete);
                    Intent update = new Intent("com.fenrevan.finaassistant.action.upload.update");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(update);
                }
            }
        } else if ("com.fenrevan.finaassistant.action.upload.service.add".equals(action)) {
            int id = intent.getIntExtra("id", -1);
            if (id != -1) {
                // Reloaded from the database for the service's user. A null result is ignored, and
                // nothing here prevents the same id from being queued twice.
                UploadPhoto photo = this.service.creditDao.getUploadPhoto(id, this.service.username);
                if (photo != null) {
                    UploadService.uploadQueue.add(photo);
                    Intent update = new Intent("com.fenrevan.finaassistant.action.upload.update");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(update);
                }
            }
        } else if ("com.fenrevan.finaassistant.action.upload.service.rotate".equals(action)) {
            int id = intent.getIntExtra("id", -1);
            if (id != -1) {
                // Copies the new path, size and hash onto the queued entry, so a later upload
                // sends the rotated file.
                UploadPhoto rotated = this.service.creditDao.getUploadPhoto(id, this.service.username);
                if (rotated != null) {
                    Iterator<UploadPhoto> it = UploadService.uploadQueue.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        UploadPhoto queued = it.next();
                        // The photo being uploaded keeps its old file values, and only the first
                        // match is changed.
                        if (queued.id == id && queued != UploadService.currentPhoto) {
                            queued.photoPath = rotated.photoPath;
                            queued.PhotoBytes = rotated.PhotoBytes;
                            queued.PhotoMd5Hash = rotated.PhotoMd5Hash;
                            Intent update = new Intent("com.fenrevan.finaassistant.action.upload.update");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(update);
                            break;
                        }
                    }
                }
            }
        }
    }
}
