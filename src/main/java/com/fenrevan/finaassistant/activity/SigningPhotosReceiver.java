package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrevan.finaassistant.entity.Credit;
import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.utils.FormatUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.File;

/**
 * Local broadcast receiver that keeps SigningPhotosActivity's photo lists in step with upload and
 * edit events, marking the activity result OK on every broadcast. An upload-finish event takes the
 * matching photo out of the not-uploaded list and either refreshes from the server or files it as
 * failed. A delete event removes an item by position from the shown tab's list. An update event
 * points a photo at a new file, updates its database row and broadcasts the rotate action for its
 * id.
 */
class SigningPhotosReceiver extends BroadcastReceiver {
	final SigningPhotosActivity activity;

	SigningPhotosReceiver(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Photo photo;

		activity.setResult(Activity.RESULT_OK);
		String action = intent.getAction();
		//上传结束
		if ("com.fenrevan.finaassistant.action.upload.attachment.finish".equals(action)) {
			// The id is matched as text against each photo's string id, so 42 becomes "42"; a
			// missing extra gives "0".
			long id = intent.getLongExtra("id", 0);
			String strId = id + "";
			boolean result = intent.getBooleanExtra("status", false);
			photo = null;
			if (!StringUtils.isEmpty(strId)) {
				for (int i = 0; i < activity.notUploadedPhotos.size(); i++) {
					if (activity.notUploadedPhotos.get(i).id.equals(strId)) {
						photo = activity.notUploadedPhotos.get(i);
						activity.notUploadedPhotos.remove(activity.notUploadedPhotos.get(i));
						break;
					}
				}
			}
			if (photo != null) {
				// A successful upload reloads the uploaded list from the server; a failed one
				// moves the photo into failedPhotos.
				if (result) {
					activity.requestAttachments();
				} else {
					activity.failedPhotos.add(photo);
				}
			}
			activity.setResult(Activity.RESULT_OK);
			// Redraws the tab through handler message 3 after 100 ms.
			activity.handler
					.sendEmptyMessageDelayed(3, 100);
			//删除图片
		} else if ("com.fenrevan.finaassistant.update.attachment.delete".equals(action)) {
			int position = intent.getIntExtra("position", -1);
			if (position != -1) {
				// The position indexes the list of the tab being shown: tabs 0, 1 and 2 map to
				// uploaded, not-uploaded and failed photos.
				if (activity.currentTab == 0) {
					activity.uploadedPhotos.remove(position);
				} else if (activity.currentTab == 1) {
					activity.notUploadedPhotos.remove(position);
				} else if (activity.currentTab == 2) {
					activity.failedPhotos.remove(position);
				}
				activity. adapter.notifyDataSetChanged();
			}
			//改变图片
		} else if ("com.fenrevan.finaassistant.attachment.update".equals(action)) {
			int position = intent.getIntExtra("index", -1);
			String path = intent.getStringExtra("uri");
			if (position != -1) {
				photo = null;
				if (activity.currentTab == 0) {
					photo = activity.uploadedPhotos.get(position);
				} else if (activity.currentTab == 1) {
					photo = activity.notUploadedPhotos.get(position);
				}
				File file = new File(path);
				photo.RawURL = file.getAbsolutePath();
				if (file.exists()) {
					Credit credit = new Credit();
					credit.id = Integer.parseInt(photo.id);
					credit.filePath = file.getAbsolutePath();
					credit.Photosize = "" + file.length();
					// The hash is an MD5 of size, longitude and latitude joined by "|", for
					// example "2048|lng|lat".
					credit.PhotoMd5Hash = FormatUtils.md5(credit.Photosize
							+ "|" + photo.longitude + "|" + photo.latitude);
					activity.creditDao.updateCredit(credit);
					Intent intent2 = new Intent("com.fenrevan.finaassistant.action.upload.service.rotate");
					intent2.putExtra("id", Integer.parseInt(photo.id));
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);
				}
				activity. adapter.notifyDataSetChanged();
			}
		}
	}

}
