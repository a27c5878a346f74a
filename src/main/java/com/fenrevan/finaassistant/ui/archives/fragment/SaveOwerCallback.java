/*
 * Receives the parsed SaveOwer array from a save request for ArchivesPersonalAssetsAddOwerFragment
 * and closes the progress dialog first on both success and failure. Only the first entry is read.
 * On success its Result returns to the caller as the "data" extra with RESULT_OK and the activity
 * finishes; otherwise its Message appears in a tip dialog. A failed request shows a toast.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.content.Intent;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.SaveOwer;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class SaveOwerCallback extends JsonCallback<SaveOwer[]> {
	final ArchivesPersonalAssetsAddOwerFragment fragment;

	SaveOwerCallback(final ArchivesPersonalAssetsAddOwerFragment fragment, final ResultListener resultListener,
                     final Class<SaveOwer[]> clazz) {
		super(resultListener, clazz);
		this.fragment = fragment;
	}

	@Override
    public void onSuccess(final Object tag, final Response response, final SaveOwer[] saveOwers) {
		DialogUtils.dismissProgress();
		// Status on this first entry alone decides between success and the error dialog.
		final SaveOwer result = saveOwers[0];
		if (result.Status) {
			DialogUtils.showTip(fragment.context, "保存成功");
			final Intent intent = new Intent();
			intent.putExtra("data", result.Result);
			// The result is set before finish, so the calling activity receives the "data" extra
			// in its activity result.
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.getActivity().finish();
		} else {
			DialogUtils.showTipDialog(fragment.context, result.Message, "我知道了");
		}
	}

	@Override
    public void onFailure(final Object tag, final IOException e) {
		DialogUtils.dismissProgress();
		DialogUtils.showToast(fragment.context, R.string.fail_message);
	}
}
