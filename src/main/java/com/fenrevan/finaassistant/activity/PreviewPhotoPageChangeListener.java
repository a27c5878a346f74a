/*
 * Keeps the preview header in step with the pager: on each selection it shows a one-based counter,
 * the attachment and photo names and the capture time, hides the right button for imageType 2
 * photos, and records the position as currentPosition for the delete flow.
 */
package com.fenrevan.finaassistant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

// 滑动切换照片的监听
class PreviewPhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final PreviewPhotoActivity activity;

	PreviewPhotoPageChangeListener(PreviewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float delta, int offset) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting position 2 of 5 photos shows "3 / 5".
		activity.titleText.setText(new StringBuilder().append(position + 1).append(" / ").append(activity.photos.size()).toString());
		activity.nameText.setText(new StringBuilder().append(activity.previewInfo.getAttachmentName()).append(" (").append(activity.photos.get(position).photoName).append(")").toString());
		activity.timeText.setText("拍摄时间：" + activity.photos.get(position).phtotoTime);
		if (activity.photos.get(position).imageType == 2) {
			activity.rightButton.setVisibility(View.GONE);
		} else {
			activity.rightButton.setVisibility(View.VISIBLE);
		}
		activity.currentPosition = position;
	}
}
