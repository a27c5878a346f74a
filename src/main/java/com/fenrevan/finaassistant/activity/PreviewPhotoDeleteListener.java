/*
 * Confirms deleting the photo now shown: closes the dialog, shows a deleting progress dialog, then
 * deletes through the server for imageType 2 photos or locally otherwise.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.entity.Photo;
import com.fenrevan.finaassistant.utils.DialogUtils;

class PreviewPhotoDeleteListener implements DialogInterface.OnClickListener {
	final PreviewPhotoActivity activity;

	PreviewPhotoDeleteListener(PreviewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// currentPosition is kept in step with the pager by PreviewPhotoPageChangeListener.
		final Photo info = activity.photos.get(activity.currentPosition);
		DialogUtils.showLoading(activity, null, "正在删除...");
		if (info.imageType == 2) {
			activity.deleteRemote(info);
		} else {
			activity.deletePhoto(info);
		}
	}
}
