/*
 * Handles a tap on one signing menu row, fixed to that row's position when bound, by calling the
 * matching open method on SignInfoAdapter; rows 2 and 3 first record themselves in selectedIndex.
 */
package com.fenrevan.finaassistant.adapter;

import android.view.View;

class SignInfoClickListener implements View.OnClickListener {
	private final int position; // 标签位置
	final SignInfoAdapter adapter;

	SignInfoClickListener(SignInfoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (position) {
		case 0: // 打开借款签约基本信息
			adapter.openBaseInfo();
			break;

		case 1:// 打开借款签约合同
			adapter.openContract();
			break;

		case 2:// 打开借款签约照片
			adapter.selectedIndex = 2;
			adapter.openSigningPhotos(position);
			break;

		case 3:// 打开借款签约快递单照片
			adapter.selectedIndex = 3;
			adapter.openSigningPhotos(position);
			break;

		case 4:// 打开借款签约视频
			adapter.openVideoSample();
			break;

		default:
			break;
		}
	}
}
