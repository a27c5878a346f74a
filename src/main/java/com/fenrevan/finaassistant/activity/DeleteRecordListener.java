package com.fenrevan.finaassistant.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.MyApplication;

/**
 * 共借人删除处理
 */
class DeleteRecordListener implements DialogInterface.OnClickListener {

	final SignBaseInfoActivity activity;
	private final int position;

	DeleteRecordListener(SignBaseInfoActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Log.i("222", "" + activity.customerMap.containsKey(position));
		// A row found in customerMap exists on the server, so it stays until the DELETE reply
		// arrives. Its key is kept in currentIndex for that reply.
		if (activity.customerMap.containsKey(position)) {
			activity.currentIndex = position;
			DialogUtils.showLoading(activity, null, "删除中...");
			MyApplication.getInstance().getNetManager().post(ApiUrls.removeSignInfoSignatoryUrl(activity.applicationId,
					activity.customerMap.get(position).CreditAppContratctSignatoryId),
					null, "SignBaseInfoActivity.DELETE", activity.requestCallback);
		} else {
			// A row not yet saved is removed locally at once, and the pending new row is cleared.
			activity.itemContainer.removeView(activity.itemRows.get(position).layout);
			activity.itemRows.remove(position);
			activity.newItem = null;
		}
	}
}// end of class
