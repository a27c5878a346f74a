/*
 * Handles network results for ArchivesPersonalAssetsFragment by Integer request tag. Tag 10 parses
 * the assets info, 11 passes the save result to onSaveResult, and 13 stores template fields; other
 * tags are ignored. Every failure, whatever its tag, shows a toast and the refresh view, hides
 * loadingLayout and closes the progress dialog.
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

class PersonalAssetsCallback extends ResponseCallback {

	final ArchivesPersonalAssetsFragment fragment;

    PersonalAssetsCallback(final ArchivesPersonalAssetsFragment fragment, final ResultListener resultListener) {
		super(resultListener);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(final Object tag, final IOException e) {
		final int requestType = (Integer) tag;
		DialogUtils.showToast(fragment.context, R.string.fail_message);
		// Unlike the other callbacks here, this shows the refresh view even for a failed save.
		fragment.refreshView.setVisibility(View.VISIBLE);
		fragment.loadingLayout.setVisibility(View.GONE);
		DialogUtils.dismissProgress();
	}

	@Override
    public void onSuccess(final Object tag, final Response response, final String s) {
		// The tag must be an Integer; unboxing a null tag throws.
		switch ((Integer) tag) {
			case 10:
                fragment.info = JsonUtils.fromJson(s, PersonalAssetsInfo.class);
				// A null parse is replaced by an empty PersonalAssetsInfo, so info is non-null
				// before either branch below uses it.
				if (fragment.info == null)
                    fragment.info = new PersonalAssetsInfo();
                // From person info, showElements builds the view right away. Otherwise the fragment
                // is marked dirty and initData runs.
                if (fragment.fromPersonInfo) {
                    fragment.showElements();
                } else {
                    fragment.dirty = true;
                    fragment.initData();
                }
                break;
            case 11:
                // The parsed SavaResult is null when the body does not parse, and onSaveResult
                // receives it as is.
                fragment.onSaveResult(JsonUtils.fromJson(s, SavaResult.class));
                break;
            case 13:
                // submitting is set before the template fields are stored and showElements rebuilds
                // the view from them.
                fragment.submitting = true;
                Template template = JsonUtils.fromJson(s, Template.class);
                // A null template leaves templateFields as it was, and showElements still runs.
                if (template != null)
                    fragment.templateFields = template.getFields();
                fragment.showElements();
                break;
        }
    }
}
