/*
 * Handles every response the same way, whatever the request code. It parses a template, keeps its
 * fields when parsing succeeds, fills the elements from the fragment's ower, and marks the
 * fragment loaded. A failure shows a message, reveals the retry view, marks the fragment loaded
 * and dismisses loading.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

class PersonalAssetsAddOwnerCallback extends ResponseCallback {

	final ArchivesPersonalAssetsAddOwerFragment outerFragment;

	PersonalAssetsAddOwnerCallback(ArchivesPersonalAssetsAddOwerFragment fa,ResultListener listener) {
		super(listener);
		this.outerFragment = fa;
	}

	@Override
	public void onSuccess(Object requestCode, okhttp3.Response response, String result) {
		Template template = JsonUtils.fromJson(result, Template.class);
		if (template != null)
			outerFragment.templateFields = template.getFields();
		// Runs even when the template is null, so the elements are built from whatever
		// templateFields already held.
		outerFragment.fillElements(outerFragment.ower);
		// Called with the same arguments as in onFailure, so both outcomes leave the fragment in
		// the same loaded state.
		outerFragment.setLoadedState(true, true);
	}

	@Override
	public void onFailure(Object requestCode, IOException ioException) {
		DialogUtils.showMessage(outerFragment.context, R.string.fail_message);
		outerFragment.refreshView.setVisibility(View.VISIBLE);
		outerFragment.setLoadedState(true, true);
		DialogUtils.dismissLoading();
	}
}
