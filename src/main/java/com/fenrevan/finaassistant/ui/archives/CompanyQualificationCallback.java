/*
 * Handles network responses for the company qualification list screen, branching on the integer
 * request code. Code 10 appends the parsed qualifications to the activity's list and refreshes its
 * adapter. Code 11 is a deletion result, and on success it removes the row at the activity's
 * defaultPosition. Any other code is ignored on both success and failure.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyQualificationsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class CompanyQualificationCallback extends ResponseCallback {
	final ArchivesCompanyQualificationListActivity activity;

	CompanyQualificationCallback(ArchivesCompanyQualificationListActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object requestCode, Response response, String result) {
		int request = (Integer) requestCode;
		if (request == 10) {
			CompanyQualificationsInfo[] qualifications = JsonUtils.fromJson(result, CompanyQualificationsInfo[].class);
			if (qualifications != null && qualifications.length > 0) {
				for (CompanyQualificationsInfo qualification : qualifications) {
					activity.qualifications.add(qualification);
				}
				activity.adapter.notifyDataSetChanged();
			}
			// This runs whether or not any items were parsed, and onFailure makes the same call,
			// so an empty load and a failed load leave the loading state the same way.
			activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.listView);
		} else if (request == 11) {
			DialogUtils.dismissProgress();
			SavaResult sr = JsonUtils.fromJson(result, SavaResult.class);
			if (sr != null) {
				if (sr.Status) {
					// defaultPosition must still index the deleted row;
					// DeleteQualificationListener sets it just before it posts with code 11.
					activity.qualifications.remove(activity.defaultPosition);
					activity.adapter.notifyDataSetChanged();
					DialogUtils.showMessage(activity, "删除成功");
				} else {
					DialogUtils.showMessage(activity, sr.Message);
				}
			} else {
				DialogUtils.showMessage(activity, "删除失败");
			}
		}
	}

	@Override
	public void onFailure(Object requestCode, IOException exception) {
		int request = (Integer) requestCode;
		if (request == 10) {
			activity.loadingUtil.toggleView(true, true, activity.loadingView, activity.listView);
		} else if (request == 11) {
			DialogUtils.dismissProgress();
			DialogUtils.showMessage(activity, "删除失败");
		}
	}
}
