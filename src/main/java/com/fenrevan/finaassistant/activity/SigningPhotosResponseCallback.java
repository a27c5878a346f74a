/*
 * Network callback for SigningPhotosActivity that handles two request tags and dismisses the
 * progress dialog before anything else. For the data load it shows the list, fills the uploaded
 * photos and queues a tab redraw. For a delete it removes each confirmed id from uploadedPhotos,
 * shows the last failure message and queues message 1 to leave select mode. On failure it shows a
 * tappable retry empty view or a toast.
 */
package com.fenrevan.finaassistant.activity;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.entity.Attachment;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class SigningPhotosResponseCallback extends ResponseCallback {
	final SigningPhotosActivity activity;

	SigningPhotosResponseCallback(SigningPhotosActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object tag, Response response, String result) {
		DialogUtils.dismissProgressDialog();
		if (tag.equals("SigningPhotosActivity.Get_Data")) {
			activity.loadingView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.emptyText.setEnabled(false);
			activity.listView.setVisibility(View.VISIBLE);
			Attachment resp = JsonUtils.fromJson(result, Attachment.class);
			// A null data list leaves uploadedPhotos unchanged, but the tab is still redrawn.
			List<Attachment.AttachmentCell> list = resp.getData();
			if (list != null) {
				activity.fillUploadedPhotos(list);
			}
			activity.handler.sendEmptyMessageDelayed(3, 100);
		} else if (tag.equals("SigningPhotosActivity.Delete")) {
			ResultInfo[] resultInfos = JsonUtils.fromJson(result, ResultInfo[].class);
			String message = "";
			// Each ResultInfo covers one id: on success its Result is matched as text against
			// uploadedPhotos ids; on failure its Message is kept, so only the last failure's
			// message is shown.
			for (int i = 0; i < resultInfos.length; i++) {
				if (resultInfos[i].Status) {
					int position = -1;
					for (int j = 0; j < activity.uploadedPhotos.size(); j++) {
						if (resultInfos[i].Result
								.equals(activity.uploadedPhotos.get(j).id)) {
							position = j;
							break;
						}
					}
					if (position != -1) {
						activity.uploadedPhotos.remove(position);
					}
				} else {
					message = resultInfos[i].Message;
				}
			}
			if(!StringUtils.isEmpty(message)){
				DialogUtils.showMessage(activity, message);
			}
			activity.handler.sendEmptyMessageDelayed(1, 100);
		}
	}

	@Override
	public void onFailure(Object tag, IOException exception) {
		DialogUtils.dismissProgressDialog();
		if (tag.equals("SigningPhotosActivity.Get_Data")) {
			activity.loadingView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.emptyText.setText("获取服务器数据失败，点我重新获取");
			// Enabling the empty text lets the user tap it to retry, as its prompt asks.
			activity.emptyText.setEnabled(true);
		} else if (tag.equals("SigningPhotosActivity.Delete")) {
			DialogUtils.showToast(activity, R.string.fail_message);
		}
	}
}
