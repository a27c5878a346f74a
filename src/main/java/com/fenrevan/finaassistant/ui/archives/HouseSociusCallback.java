/*
 * Handles responses for the house co-owner screen by request code: 20 loads the owner list and 22
 * reports a deletion. A load with no owners, and a deletion that removes the last owner, both show
 * the empty view and hide the refresh view. On failure, code 20 ends the loading view and code 22
 * closes the progress dialog and shows a toast.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.HouseOwer;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class HouseSociusCallback extends ResponseCallback {
	final ArchivesAssetsHouseSociusActivity activity;

	HouseSociusCallback(ArchivesAssetsHouseSociusActivity activity, ResultListener listener) {
		super(listener);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object requestCode, Response response, String result) {
		int request = (Integer) requestCode;
		if (request == 20) {
			HouseOwer houseOwer = JsonUtils.fromJson(result, HouseOwer.class);
			if (houseOwer.Result != null && houseOwer.Result.size() > 0) {
				activity.owers.addAll(houseOwer.Result);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyText.setText("暂无房产共有人信息");
				activity.refreshView.setVisibility(View.GONE);
			}
			activity.loadingView.setVisibility(View.GONE);
		} else if (request == 22) {
			DialogUtils.dismissProgress();
			SavaResult sr = JsonUtils.fromJson(result, SavaResult.class);
			// When Status is false, the row is kept and the server's Message is shown in a
			// one-button dialog.
			if (sr.Status) {
				DialogUtils.showMessage(activity, "删除成功");
				// selectedOwer is the owner that DeleteHouseOwerListener stored before it posted
				// with code 22.
				activity.owers.remove(activity.selectedOwer);
				activity.adapter.notifyDataSetChanged();
				if (activity.owers.size() == 0) {
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.emptyText.setText("暂无房产共有人信息");
					activity.refreshView.setVisibility(View.GONE);
				}
			} else {
				DialogUtils.showSingleButtonDialog(activity, sr.Message, "我知道了");
			}
		}
	}

	@Override
	public void onFailure(Object requestCode, IOException exception) {
		int request = (Integer) requestCode;
		if (request == 20) {
			// emptyText is not set here, so the empty view keeps whatever text it already had.
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
		} else if (request == 22) {
			DialogUtils.dismissProgress();
			DialogUtils.showToast(activity, R.string.fail_message);
		}
	}
}
