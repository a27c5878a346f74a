/*
 * Confirms deletion of one company qualification. It marks the caller's result as OK, remembers
 * the row position and shows progress. It then posts the qualification id with request code 11 to
 * the activity's loadCallback, adding the credit application id to the form only when that id is
 * non-empty.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.utils.MyApplication;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.utils.DialogUtils;

import okhttp3.FormBody;

class DeleteQualificationListener implements DialogInterface.OnClickListener {
	final ArchivesCompanyQualificationListActivity activity;
	private final int position;

	DeleteQualificationListener(ArchivesCompanyQualificationListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// This is set before the request is sent, so the caller gets RESULT_OK even if the
		// deletion later fails.
		activity.setResult(Activity.RESULT_OK);
		// The code-11 success branch of CompanyQualificationCallback removes the row at this
		// position.
		activity.defaultPosition = position;
		DialogUtils.showProgress(activity, null, "删除中");
		FormBody.Builder builder = new FormBody.Builder();
		if (!TextUtils.isEmpty(activity.creditApplicationId)) {
			builder.add("CreditApplicationId", activity.creditApplicationId);
		}
		builder.add("CustomerCompanyQualificationsInfoId", activity.qualifications.get(position).CustomerCompanyQualificationsInfoId);
		MyApplication.getInstance().getNetManager().post(
				ApiUrls.deleteCreditCompanyQualificationsUrl(activity.queryId, activity.customerQuery, activity.qualifications.get(position).CustomerCompanyQualificationsInfoId),
				builder.build(), 11, activity.loadCallback);
	}
}
