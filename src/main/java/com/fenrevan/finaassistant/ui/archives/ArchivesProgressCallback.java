/*
 * Parses a RelateInfo JSON reply and shows its CompleteRate on the ArchivesManagerFragment's
 * progress wheel and progress text. A failure leaves both widgets unchanged.
 */
package com.fenrevan.finaassistant.ui.archives;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class ArchivesProgressCallback extends ResponseCallback {

	final ArchivesManagerFragment fragment;
	
	ArchivesProgressCallback(ArchivesManagerFragment fragment, ResultListener resultListener) {
		super(resultListener);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object o, Response response, String s) {
		RelateInfo info = JsonUtils.fromJson(s, RelateInfo.class);
		// CompleteRate is scaled to degrees for the wheel and to a percent for the text, and
		// intValue truncates each one. For example, a rate of 0.456 gives 164 (from 164.16) on the
		// wheel and "45%" as the text.
		this.fragment.progressWheel.setProgress(new Double(info.CompleteRate * 360).intValue());
		this.fragment.progressText.setText(fragment.createSpannable(this.fragment.getActivity(), new Double(info.CompleteRate * 100).intValue() + "%", 25));
	}

	@Override
	public void onFailure(Object o, IOException e) {
		
	}

}
