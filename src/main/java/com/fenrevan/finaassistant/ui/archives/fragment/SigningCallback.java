/*
 * Applies responses for the signing form to ArchievsCompanySigningFragment by integer action code.
 * Code 10 fills info, code 13 loads template fields, and code 11 checks a SignSavaResutl: on
 * success it shows a message, passes the elements to finishWithResult and may rebuild elements
 * from the returned info; otherwise it shows the server's message. Other codes are ignored.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanySigningInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SignSavaResutl;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

// 数据请求响应回调方法
class SigningCallback extends ResponseCallback {
	final ArchievsCompanySigningFragment fragment;

	SigningCallback(ArchievsCompanySigningFragment fragment, ResultListener listener) {
		super(listener);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object actionCode, Response response, String resultMsg) {
		switch ((int) actionCode) {
			case 10:
				fragment.info = JsonUtils.fromJson(resultMsg, CompanySigningInfo.class);
				// A null parse still leaves a fresh info object.
				if (fragment.info == null) {
					fragment.info = new CompanySigningInfo();
				}
				if (fragment.fromPersonInfo)
					fragment.refreshViews();
				else {
					fragment.dirty = true;
					fragment.initData();
				}
				break;
			case 13:
				// submitting is set before parsing and stays true even if the template is null.
				fragment.submitting = true;
				Template template = JsonUtils.fromJson(resultMsg, Template.class);
				if (template != null)
					fragment.templateFields = template.getFields();
				fragment.refreshViews();
				break;
			case 11:
				SignSavaResutl result = JsonUtils.fromJson(resultMsg, SignSavaResutl.class);
				if (result != null) {
					if (result.isStatus()) {
						DialogUtils.showMessage(fragment.context, "保存成功");
						// finishWithResult gets the elements before buildElements runs on the
						// returned info; the rebuild happens only with flagPlatformMatched set and
						// a non-null result.
						fragment.finishWithResult(fragment.elements);
						// 回显平台匹配信息
						if (fragment.flagPlatformMatched) {
							if (result.getResult() != null) {
								fragment.info = result.getResult();
								fragment.buildElements();
							}
						}
					} else {
						DialogUtils.showMessage(fragment.context, result.getMessage());
					}
				}
				// Runs after a null parse as well as after both status branches.
				DialogUtils.dismissDialog();
				break;
		}
	}

	@Override
	public void onFailure(Object actionCode, IOException e) {
		int code = (int) actionCode;
		DialogUtils.showToast(fragment.context, R.string.fail_message);
		// A failed code 11 leaves refreshView as it is.
		if (code != 11)
			fragment.refreshView.setVisibility(View.VISIBLE);
		fragment.loadingLayout.setVisibility(View.GONE);
		DialogUtils.dismissDialog();
	}
}
