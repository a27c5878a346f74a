/*
 * Handles the company assets fragment's responses by request code. Code 10 loads the info, code 11
 * forwards the save result to onSaveResult, and code 13 stores the template fields. After loading
 * the info, the fragment either refreshes its views directly when fromPersonInfo is set, or marks
 * itself dirty and reruns initData. A failure always shows a message and hides loading, and it
 * shows the retry view for every code except 11.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

class CompanyAssetsCallback extends ResponseCallback {

	final ArchivesCompanyAssertsFragment outerFragment;

	CompanyAssetsCallback(ArchivesCompanyAssertsFragment fa, ResultListener listener) {
		super(listener);
		this.outerFragment = fa;
	}

	@Override
	public void onSuccess(Object requestCode, okhttp3.Response response, String result) {
		switch ((Integer) requestCode) {
		case 10:
			// A null parse is replaced by an empty CompanyAssetsInfo, so the later steps never see
			// null.
			outerFragment.info = JsonUtils.fromJson(result, CompanyAssetsInfo.class);
			if (outerFragment.info == null) {
				outerFragment.info = new CompanyAssetsInfo();
			}
			if (outerFragment.fromPersonInfo) {
			    outerFragment.refreshViews();
			} else {
			    outerFragment.dirty = true;
			    outerFragment.initData();
			}
			break;
		case 11:
		    // The parsed value is forwarded as is, null included, so onSaveResult handles both
		    // outcomes.
		    outerFragment.onSaveResult(JsonUtils.fromJson(result, SavaResult.class));
			break;
		case 13:
		    outerFragment.submitting = true;
			Template template = JsonUtils.fromJson(result, Template.class);
			// A null template leaves the old fields in place, yet the views still refresh.
			if (template != null)
				outerFragment.templateFields = template.getFields();
			outerFragment.refreshViews();
			break;
		}
	}

	@Override
	public void onFailure(Object requestCode, IOException ioException) {
		int code = (Integer) requestCode;
		DialogUtils.showMessage(outerFragment.context, R.string.fail_message);
		if (code != 11) {
			outerFragment.refreshView.setVisibility(View.VISIBLE);
		}
		outerFragment.loadingLayout.setVisibility(View.GONE);
		DialogUtils.dismissLoading();
	}
}
