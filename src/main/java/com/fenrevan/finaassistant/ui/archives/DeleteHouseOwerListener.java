/*
 * Handles the confirm button of a co-owner delete dialog: it closes the dialog, records the owner
 * as the activity's selectedOwer, shows a progress dialog and posts a URL built from the record id
 * and the owner id.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.utils.MyApplication;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.ui.archives.bean.Ower;
import com.fenrevan.finaassistant.utils.DialogUtils;


/**
 * Confirms deletion of one house co-owner by posting its id with request code 22 and no body.
 */
class DeleteHouseOwerListener implements DialogInterface.OnClickListener {
	final ArchivesAssetsHouseSociusActivity activity;
	private final Ower ower;

	DeleteHouseOwerListener(final ArchivesAssetsHouseSociusActivity activity, Ower ower) {
		this.activity = activity;
		this.ower = ower;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// This is stored before the post so the response handler can remove this exact owner from
		// the list.
		activity.selectedOwer = ower;
		DialogUtils.showProgress(activity, null, "删除中");
		MyApplication.getInstance().getNetManager().post(ApiUrls.removeHousingOwnerInfoUrl(activity.recordId, ower.CreditHousingOwerInfoId), null, 22,
				activity.callback);
	}
}
