/*
 * Confirm handler for deleting selected photos in SigningPhotosActivity. It closes the dialog,
 * joins the ids of all long-pressed adapter photos into a comma list, shows a progress dialog and
 * posts a delete request whose reply reaches the activity's requestCallback under the
 * "SigningPhotosActivity.Delete" tag.
 */
package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

class SigningPhotosDeleteListener implements DialogInterface.OnClickListener {
	final SigningPhotosActivity activity;

	SigningPhotosDeleteListener(SigningPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String ids = "";
		for (int i = 0; i < activity. adapter.photos.size(); i++) {
			if (activity. adapter.photos.get(i).isPressLong) {
				ids += activity. adapter.photos.get(i).id + ",";
			}
		}
		// Drops the trailing comma, so "12,15," becomes "12,15"; with nothing selected ids stays
		// empty.
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		DialogUtils.showProgressDialog(activity, null, "正在删除...");
		// An isArchives of "0" selects the sign-info delete endpoint; any other value uses the
		// multi-delete endpoint.
		if (activity.previewInfo.isArchives.equals("0")) {
			MyApplication.getInstance().getNetManager().post("http://api.loanhelper.example/api_v2/CreditApplicationAttachment/DeleteSignInfoAttachment"
					+ "?creditApplicationAttachmentIds=" + ids, null, "SigningPhotosActivity.Delete",
					activity. requestCallback);
		} else {
			MyApplication.getInstance().getNetManager().post("http://api.loanhelper.example/api_v2/CreditApplicationAttachment/DeleteMulti"
					+ "?creditApplicationAttachmentIds=" + ids, null, "SigningPhotosActivity.Delete",
					activity. requestCallback);
		}
	}
}
