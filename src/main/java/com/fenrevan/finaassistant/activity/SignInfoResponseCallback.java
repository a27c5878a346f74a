/*
 * Network callback for SignInfoActivity that routes each reply by its request tag. The base-info
 * and credit-info requests store their parsed result on success and post message 0 to the activity
 * handler whether they succeed or fail, so SignInfoHandler counts both loads; a failure also sets
 * loadFailed. The attachments request dismisses the progress dialog and scans the returned
 * contract photos to set lastLocationState.
 */
package com.fenrevan.finaassistant.activity;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.SignBasicInfo;
import com.fenrevan.finaassistant.entity.SignInfoContractPhotos;
import com.fenrevan.finaassistant.ui.archives.bean.SignPhoto;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class SignInfoResponseCallback extends ResponseCallback {
	final SignInfoActivity activity;

	SignInfoResponseCallback(SignInfoActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		if (tag.equals("SignInfoActivity.GET_BASE")) {
			SignBasicInfo resp = JsonUtils.fromJson(result, SignBasicInfo.class);

			if (resp.Status) {
				activity.signInfo = resp.Result;
			}
			// Posted even when Status is false, so the load counter advances for every completed
			// request.
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("SignInfoActivity.GET_CREDIT_INFO")) {
			SignPhoto resp = JsonUtils.fromJson(result, SignPhoto.class);
			if (resp.Status) {
				activity.attachments = resp.Result;
			}
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("SignInfoActivity.GET_ATTACHMENTS")) {
			DialogUtils.dismissProgressDialog();
			SignInfoContractPhotos resp = JsonUtils.fromJson(result,
					SignInfoContractPhotos.class);
			if (resp.Status) {
				// Searches each contract's attachment groups for one of type 2 with at least one
				// attachment; the first match sets lastLocationState to 1 and breaks the inner
				// loop.
				for (int i = 0; i < resp.Result.size(); i++) {
					SignInfoContractPhotos.SignContractPhoto cp = resp.Result.get(i);
					for (int j = 0; j < cp.ContractAttachments.size(); j++) {
						if (cp.ContractAttachments.get(j).AttachmentType == 2) {
							List<SignInfoContractPhotos.Attachments> list = cp.ContractAttachments
									.get(j).Attachments;
							if (list != null && list.size() > 0) {
								activity.lastLocationState = 1;
								break;
							}
						}
					}
					// Stops scanning further contracts once lastLocationState is positive.
					if (activity.lastLocationState > 0) {
						break;
					}
				}
				// With no match, a value of -1 becomes 0; any other earlier value is left as it
				// was.
				if (activity.lastLocationState == -1) {
					activity.lastLocationState = 0;
				}
			}
		}
	}

	@Override
	public void onFailure(Object tag, IOException exception) {
		if (tag.equals("SignInfoActivity.GET_BASE")) {
			activity.loadFailed = true;
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("SignInfoActivity.GET_CREDIT_INFO")) {
			activity.loadFailed = true;
			activity.handler.sendEmptyMessage(0);
		} else if (tag.equals("SignInfoActivity.GET_ATTACHMENTS")) {
			// A failed attachments request shows a toast, while the two load requests still report
			// to the handler.
			DialogUtils.dismissProgressDialog();
			DialogUtils.showToast(activity, R.string.fail_message);
		}
	}
}
