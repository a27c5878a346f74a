/*
 * Handles network results for ArchivesPersonalAssetsBaseFragment by switching on the Integer
 * request tag. Tag 10 parses the assets info, BANK_REQUEST_CODE parses the bank list, 11 passes
 * the save result on, and 13 stores template fields. Results go into the fragment's shared fields,
 * and loadWhenVisible runs after the info, bank and template loads. Any failure shows a toast,
 * sets the loaded state and closes the progress dialog.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.Bank;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalAssetsInfo;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class BaseFragmentCallback extends ResponseCallback {

	final ArchivesPersonalAssetsBaseFragment fragment;

    BaseFragmentCallback(final ArchivesPersonalAssetsBaseFragment fragment, final ResultListener resultListener) {
		super(resultListener);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(final Object tag, final IOException e) {
		// The tag must be a non-null Integer, or the unboxing cast throws.
		final int requestType = (Integer) tag;
		DialogUtils.showToast(fragment.context, R.string.fail_message);
		switch (requestType) {
		case 10:
		case 13:
		case ArchivesPersonalAssetsBaseFragment.BANK_REQUEST_CODE:
			// Only loads with tag 10, tag 13 or the bank code show the refresh view; a failed save
			// with tag 11 does not.
			fragment.refreshView.setVisibility(View.VISIBLE);
		default:
			break;
		}
		// This runs for every failure tag, after the refresh view is handled.
		fragment.setLoadedState(true, true);
		DialogUtils.dismissProgress();
	}

	@Override
    public void onSuccess(final Object tag, final Response response, final String s) {
		switch ((Integer) tag) {
			case 10:
                fragment.info = JsonUtils.fromJson(s, PersonalAssetsInfo.class);
				// A null parse is replaced by an empty PersonalAssetsInfo, so info is non-null
				// after this branch.
				if (fragment.info == null)
                    fragment.info = new PersonalAssetsInfo();
                fragment.dirty = true;
                if (fragment.fromPersonInfo) {
                    fragment.submitting = true;
				} else {
                    fragment.initData();
				}
                fragment.loadWhenVisible();
				break;
			case ArchivesPersonalAssetsBaseFragment.BANK_REQUEST_CODE:
                // The flag is set before parsing, so it is true even when the body parses to null.
                fragment.bankListLoaded = true;
				final Bank[] banks = JsonUtils.fromJson(s, Bank[].class);
				// A null parse gives size 0 and two empty arrays. Ids and names share an index, so
				// banks[2] fills bankIds[2] and bankNames[2].
				final int size = banks == null ? 0 : banks.length;
                fragment.bankIds = new String[size];
                fragment.bankNames = new String[size];
				for (int i = 0; i < size; i++) {
                    fragment.bankIds[i] = banks[i].BankId;
                    fragment.bankNames[i] = banks[i].BankName;
				}
                fragment.loadWhenVisible();
				break;
			case 11:
                fragment.onSaveResult(JsonUtils.fromJson(s, SavaResult.class));
				break;
			case 13:
                fragment.submitting = true;
				final Template template = JsonUtils.fromJson(s, Template.class);
                // A null template leaves templateFields at its earlier value.
                if (template != null)
                    fragment.templateFields = template.getFields();
                fragment.loadWhenVisible();
				break;
		}
	}
}
