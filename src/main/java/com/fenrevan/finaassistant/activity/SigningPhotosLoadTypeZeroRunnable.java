/*
 * Loads locally stored photos with the flag "0" for the current preview and passes them to
 * fillNotUploadedPhotos. The isArchives value picks the query: "true" keys by customer person id,
 * "0" by credit application plus contract config id, and any other value, null included, by credit
 * application id with the "false" argument.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.entity.Credit;

import java.util.List;

class SigningPhotosLoadTypeZeroRunnable implements Runnable {
	final SigningPhotosActivity activity;

	SigningPhotosLoadTypeZeroRunnable(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<Credit> data = null;
		if ("true".equals(activity.previewInfo.isArchives)) {
			data = activity.creditDao.queryCredits(activity.previewInfo.getCustomerPersonInfoId(),
					activity.previewInfo.getAttachmentType(),
					activity.previewInfo.getAttachmentName(), "0", "true",
					activity.username);
		} else if ("0".equals(activity.previewInfo.isArchives)) {
			data = activity.creditDao.queryCreditsByContract(activity.previewInfo
					.getCreditApplicationId(), activity.previewInfo
					.getContractConfigId(), activity.previewInfo
					.getAttachmentType(), activity.previewInfo
					.getAttachmentName(), "0");
		} else {
			data = activity.creditDao.queryCredits(activity.previewInfo
					.getCreditApplicationId(), activity.previewInfo
					.getAttachmentType(), activity.previewInfo
					.getAttachmentName(), "0", "false",
					activity.username);
		}
		activity.fillNotUploadedPhotos(data);
	}
}
