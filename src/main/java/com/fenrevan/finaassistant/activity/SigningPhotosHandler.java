/*
 * Main-thread handler for SigningPhotosActivity that runs list and tab updates posted by other
 * code, chosen by the message's what value.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.entity.Photo;

import java.io.File;

class SigningPhotosHandler extends Handler {
	final SigningPhotosActivity activity;

	SigningPhotosHandler(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Removes one local photo: its database row and raw file, its entry in the not-uploaded or
		// failed list depending on the tab, and its pending upload via a cancel broadcast;
		// photo.id must parse as an integer.
		case 0:
			Photo photo = (Photo) msg.obj;
			activity.creditDao.deleteById((long) Integer.parseInt(photo.id));
			// 删除存储的原图
			new File(photo.RawURL).delete();
			if (activity.currentTab == 1) {
				activity.notUploadedPhotos.remove(photo);
			} else {
				activity.failedPhotos.remove(photo);
			}

			// 取消该图片的上传任务
			Intent intent = new Intent("com.fenrevan.finaassistant.action.upload.service.delete");
			intent.putExtra("id", Integer.parseInt(photo.id));
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			break;
		// Ends select mode after a delete reply, redraws the current tab and marks the activity
		// result OK.
		case 1:
			activity.selectMode = false;
			activity.showTab(activity.currentTab);
			activity.exitSelectMode();
			activity.setResult(Activity.RESULT_OK);
			break;
		// Redraws tab 1 if it is showing, otherwise switches to it.
		case 2:
			if (activity.currentTab == 1) {
				activity.showTab(activity.currentTab);
			} else {
				activity.switchTab(1);
			}
			activity.setResult(Activity.RESULT_OK);
			break;
		case 3:
			activity.showTab(activity.currentTab);
			break;
		case 4:
			activity.selectMode = false;
			break;
		}
	}
}
