/*
 * Handles network results for ArchivesPersonalAssetsCarFragment by Integer request tag. Tag 10
 * parses the assets info, 11 passes the save result to onSaveResult, and 13 stores template
 * fields; other tags are ignored. On failure a toast shows, the refresh view appears for tags 10
 * and 13, the loaded state is set and the progress dialog closes.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class CarFragmentCallback extends ResponseCallback {

	final ArchivesPersonalAssetsCarFragment fragment;

    CarFragmentCallback(final ArchivesPersonalAssetsCarFragment fragment, final ResultListener resultListener) {
		super(resultListener);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(final Object tag, final IOException e) {
		final int requestType = (Integer) tag;
		DialogUtils.showToast(fragment.context, R.string.fail_message);
		switch (requestType) {
		case 10:
		case 13:
			fragment.refreshView.setVisibility(View.VISIBLE);
		default:
			break;
		}
		// This runs for every failure tag, including a failed save.
		fragment.setLoadedState(true, true);
		DialogUtils.dismissProgress();
	}

	@Override
    public void onSuccess(final Object tag, final Response response, final String s) {
		switch ((Integer) tag) {
			case 10:
                // A null parse is replaced by an empty PersonalAssetsInfo, so info is non-null in
                // both branches below.
                fragment.info = JsonUtils.fromJson(s, PersonalAssetsInfo.class);
				if (fragment.info == null)
                    fragment.info = new PersonalAssetsInfo();
                // From person info, the view is bound straight away; otherwise the fragment is
                // marked dirty before initData runs.
                if (fragment.fromPersonInfo) {
                    fragment.loadAndBind();
                } else {
                    fragment.dirty = true;
                    fragment.initData();
                }
                break;
            case 11:
                fragment.onSaveResult(JsonUtils.fromJson(s, SavaResult.class));
                break;
            case 13:
                // submitting is set even when the template fails to parse, and a null template
                // leaves templateFields unchanged.
                fragment.submitting = true;
                Template template = JsonUtils.fromJson(s, Template.class);
                if (template != null)
                    fragment.templateFields = template.getFields();
                fragment.loadAndBind();
                break;
        }
    }
}
