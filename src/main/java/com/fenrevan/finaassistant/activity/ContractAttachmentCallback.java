/*
 * Handles the reply for a contract's attachment list on the contract detail screen. On success it
 * hides the loading view and disables the empty prompt. A non-null data list sets attachmentCount
 * and refreshes the status; otherwise the empty view reports that there is no signed contract.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Attachment;

import java.io.IOException;

import okhttp3.Response;

class ContractAttachmentCallback extends JsonCallback<Attachment> {

	final SignContractDetailActivity activity;

	ContractAttachmentCallback(SignContractDetailActivity activity, ResultListener listener, Class clazz) {
		super(listener, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, Attachment result) {
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyPromptText.setEnabled(false);
		if (result.getData() != null) {
			activity.attachmentCount = result.getData().size();
			activity.refreshAttachmentStatus();
		} else {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyPromptText.setText("没有签约合同哟~");
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.VISIBLE);
		// The prompt is enabled here and disabled on success, so it can be tapped only after a
		// failure, which matches its "tap to fetch again" text.
		activity.emptyPromptText.setEnabled(true);
		activity.emptyPromptText.setText("数据获取失败，点我重新获取");
	}
}// end of class
