/*
 * Confirm handler that blocks deleting selected photos while UploadService is uploading a photo
 * from the same credit application, showing a tip dialog instead; otherwise it calls
 * deleteSelected. Uploads from other applications do not block the delete.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.ui.upload.UploadService;
import com.fenrevan.finaassistant.utils.DialogUtils;

class SigningPhotosUploadCheckListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosUploadCheckListener(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (UploadService.isUploading
				&& (UploadService.currentPhoto != null)
				&& UploadService.currentPhoto.creditapplyid
						.equals(activity.previewInfo.getCreditApplicationId())) {
			DialogUtils.showTipDialog(activity, "照片正在上传中，请稍后操作", "我知道了");
		} else {
			activity.deleteSelected();
		}
	}
}
