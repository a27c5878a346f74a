/*
 * Loads the contract photo list for the signing screen into the shared list behind
 * contractAdapter. The reply is kept in contractPhotos. A successful, non-empty result replaces
 * contractPhotoList and refreshes the adapter. An empty one shows the empty view with a disabled
 * prompt, and a failed status shows the server's message and leaves the list unchanged.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.SignInfoContractPhotos;
import com.fenrevan.finaassistant.utils.DialogUtils;

import java.io.IOException;

import okhttp3.Response;

class ContractPhotosCallback extends JsonCallback<SignInfoContractPhotos> {

	final SignContractActivity activity;

	ContractPhotosCallback(SignContractActivity activity, ResultListener listener, Class clazz) {
		super(listener, clazz);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, SignInfoContractPhotos result) {
		activity.loadingView.setVisibility(View.GONE);

		activity.contractPhotos = result;
		if (activity.contractPhotos.Status) {
			if (activity.contractPhotos.Result != null && activity.contractPhotos.Result.size() > 0) {
				// Clearing first keeps a repeated load from appending duplicates.
				activity.contractPhotoList.clear();
				activity.contractPhotoList.addAll(activity.contractPhotos.Result);
				activity.contractAdapter.notifyDataSetChanged();
			} else {
				activity.emptyPromptText.setEnabled(false);
				activity.emptyPromptText.setText("没有借款签约合同哦~");
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			// The empty view is not shown on this path, so the previous list stays visible.
			DialogUtils.showMessage(activity, activity.contractPhotos.Message);
		}
	}

	@Override
	public void onFailure(Object tag, IOException e) {
		activity.loadingView.setVisibility(View.GONE);
		activity.emptyView.setVisibility(View.VISIBLE);
		// Only failure enables the prompt, whose text asks the user to tap to fetch again.
		activity.emptyPromptText.setEnabled(true);
		activity.emptyPromptText.setText("数据获取失败，点我重新获取");
	}
}// end of class
