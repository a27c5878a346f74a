/*
 * Applies delete outcomes on the preview screen. MSG_DELETE removes the photo at currentPosition,
 * refreshes the pager, broadcasts the removed position locally, then shows the new current page or
 * finishes once no photos are left. Code 700 toasts the message sent, or a default when none was.
 * Every message ends by closing the loading dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.fenrevan.finaassistant.utils.DialogUtils;

class PreviewPhotoHandler extends Handler {
	final PreviewPhotoActivity activity;

	PreviewPhotoHandler(PreviewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String errorMessage;
		switch (msg.what) {
			case PreviewPhotoActivity.MSG_DELETE:
				DialogUtils.showTip(activity, "删除成功");
				activity.photos.remove(activity.currentPosition);
				activity.pagerAdapter.notifyDataSetChanged();
				Intent refreshIntent = new Intent("com.fenrevan.finaassistant.update.attachment.delete");
				// The broadcast position is the index before removal, so receivers can drop the
				// same entry from their own lists.
				refreshIntent.putExtra("position", activity.currentPosition);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(refreshIntent);
				if (activity.photos.size() > 0) {
					activity.showPhotoInfo(activity.photoPager.getCurrentItem());
				} else {
					activity.finish();
				}
				break;
			case 700:
				errorMessage = (String) msg.obj;
				if (errorMessage == null) {
					errorMessage = "删除失败";
				}
				Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
				break;
		}
		DialogUtils.dismissLoading();
	}
}
