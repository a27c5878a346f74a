/*
 * Reacts to the action button of one row in the uploading list. It reads the static
 * UploadService.isUploading and isCompleting flags and changes the row's UploadPhoto state and
 * icon (0 waiting, 1 uploading, 2 paused). It then either sends UploadService a stop or start
 * action through startService, or only asks the adapter to redraw.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.UploadPhoto;
import com.fenrevan.finaassistant.ui.upload.UploadService;
import com.fenrevan.finaassistant.utils.DialogUtils;

/** 上传中控件点击监听器 */
class UploadingClickListener implements View.OnClickListener {
	private final UploadPhoto photo; // 上传图片对象
	final UploadingPhotoAdapter adapter;

	/** 构造函数 */
	UploadingClickListener(UploadingPhotoAdapter adapter, UploadPhoto photo) {
		this.adapter = adapter;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		/************************************ 继续、暂停上传 **************************************/
		if (UploadService.isUploading) {
			switch (photo.uploadState) {
			case 1:// 正在上传点击暂停
				// Pausing the active upload is refused while isCompleting is set. Otherwise the
				// photo is marked paused and the service gets the stop action. This branch does
				// not call notifyDataSetChanged, so the new icon appears when the list is next
				// redrawn.
				if (UploadService.isCompleting) {
					DialogUtils.showMessage(adapter.context, "当前状态不能暂停");
				} else {
					photo.icon = R.drawable.selector_uploading_btn_start;
					photo.uploadState = 2;

					Intent stopIntent = new Intent(adapter.context,
							UploadService.class);
					stopIntent.setAction("com.fenrevan.finaassistant.action.stop");
					adapter.context.startService(stopIntent);
				}
				break;

			case 0:// 正在等待上传点击暂停
				photo.uploadState = 2;
				photo.icon = R.drawable.selector_uploading_btn_start;
				adapter.notifyDataSetChanged();
				break;

			case 2:// 暂停上传时点击上传
				photo.uploadState = 0;
				photo.icon = R.drawable.selector_uploading_btn_pause;
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
		/************************************ 开始上传 **************************************/
		else {
			// The flag is set before the service starts, so a second tap lands in the pause and
			// resume branch instead of starting again. The local broadcast afterwards reaches only
			// receivers registered in this app.
			UploadService.isUploading = true;

			photo.icon = R.drawable.selector_uploading_btn_pause;
			photo.uploadState = 0;
			adapter.notifyDataSetChanged();

			// 启动上传服务并广播开始上传
			Intent startIntent = new Intent(adapter.context,
					UploadService.class);
			startIntent.setAction("com.fenrevan.finaassistant.action.start");
			adapter.context.startService(startIntent);

			Intent intent = new Intent(
					"com.fenrevan.finaassistant.action.upload.start");
			LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(
					intent);
		}
	}

}
