/*
 * Decides what the material photo screen shows after its two requests report back.
 * MaterialPhotoNetCallback sets lastSelectedIndex (material list) and lastClickedIndex (sample
 * images) to 1 on success or 0 on failure, then sends message 0.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.utils.DialogUtils;

class MaterialPhotoHandler extends Handler {
	final MaterailPhotoActivity activity;

	MaterialPhotoHandler(MaterailPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Nothing happens until neither index is -1, that is until both requests have
				// reported.
				if (activity.lastSelectedIndex != -1 && activity.lastClickedIndex != -1) {
					if (activity.isLoading) {
						// While isLoading is set, the sample outcome is treated as a success.
						activity.lastClickedIndex = 1;
					}
					// A failure while materials are already shown only pops a message; otherwise
					// the empty layout offers a tap to retry.
					if (activity.lastSelectedIndex == 0 || activity.lastClickedIndex == 0) {
						if (activity.materials != null && activity.sampleImages != null && activity.materials.size() != 0) {
							DialogUtils.showMessage(activity, R.string.fail_message);
						} else {
							activity.emptyLayout.setVisibility(View.VISIBLE);
							activity.emptyText.setText("获取数据失败，点我重新获取");
							activity.emptyText.setEnabled(true);
						}
					} else if (activity.lastSelectedIndex == 1) {
						// 没有需要拍摄的材料时显示空布局，不可点击重新获取
						if (activity.materials.size() == 0 && activity.materials != null) {
							activity.emptyLayout.setVisibility(View.VISIBLE);
							activity.emptyText.setText("当前没有需要拍摄的材料");
							activity.emptyText.setEnabled(false);
						}
					}
					// The loading view is hidden in every outcome once both results are in.
					activity.loadingView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
}
