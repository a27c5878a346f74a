/*
 * Handles the qualification form's responses. Code 13 loads template fields and refreshes
 * elements; code 11 reads a SaveResultInfo and, when Status is true, returns six field values to
 * the calling activity and finishes it, otherwise shows the server's message. There is no code 10
 * branch, and other codes are ignored.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.content.Intent;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyQualificationsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SaveResultInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

// 数据请求响应回调方法
class QualificationCallback extends ResponseCallback {
	final ArchievsCompanyQualificationFragment fragment;

	QualificationCallback(ArchievsCompanyQualificationFragment fragment, ResultListener listener) {
		super(listener);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object actionCode, Response response, String resultMsg) {
		switch ((int) actionCode) {
			case 13:
				// submitting turns true even when no template parses; the old templateFields then
				// stay.
				fragment.submitting = true;
				Template formTmp = JsonUtils.fromJson(resultMsg, Template.class);
				if (formTmp != null)
					fragment.templateFields = formTmp.getFields();
				fragment.refreshElements();
				break;
			case 11:
				SaveResultInfo saveResult = JsonUtils.fromJson(resultMsg, SaveResultInfo.class);
				if (saveResult != null) {
					if (saveResult.Status == true) {
						Intent data = new Intent();
						// The id from the response is returned only when info has none yet (null
						// or empty); for an existing record it is not sent back. info must be a
						// CompanyQualificationsInfo or the cast throws.
						if (org.apache.commons.lang3.StringUtils.isEmpty(((CompanyQualificationsInfo) fragment.info).CustomerCompanyQualificationsInfoId)) {
							data.putExtra("CustomerCompanyQualificationsInfoId", saveResult.Result.CustomerCompanyQualificationsInfoId);
						}
						// Elements are read by position, so there must be at least six, in this
						// order: name, code, authority, issue date, expiration date, remark.
						data.putExtra("CertificateName", fragment.elements.get(0).getValue());
						data.putExtra("CertificateCode", fragment.elements.get(1).getValue());
						data.putExtra("Authority", fragment.elements.get(2).getValue());
						data.putExtra("IssueDate", fragment.elements.get(3).getValue());
						data.putExtra("ExpirationDate", fragment.elements.get(4).getValue());
						data.putExtra("Remark", fragment.elements.get(5).getValue());
						fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, data);
						fragment.getActivity().finish();
					} else {
						DialogUtils.showMessage(fragment.context, saveResult.Message);
					}
				}
				// The dialog is dismissed in every case, including a null parse that shows
				// nothing.
				DialogUtils.dismissDialog();
				break;
		}
	}

	@Override
	public void onFailure(Object actionCode, IOException e) {
		int code = (int) actionCode;
		DialogUtils.showToast(fragment.context, R.string.fail_message);
		// Only a failed code 11 leaves refreshView alone.
		if (code != 11)
			fragment.refreshView.setVisibility(View.VISIBLE);
		fragment.loadingLayout.setVisibility(View.GONE);
		DialogUtils.dismissDialog();
	}
}
