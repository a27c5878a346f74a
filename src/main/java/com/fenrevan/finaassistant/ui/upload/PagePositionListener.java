/*
 * Keeps the tabs in step with swipes: page 0 checks the uploading tab and any other page checks
 * the uploaded tab, and checking a tab fires TabCheckedListener on the group.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {
	
	final UploadFragment fragment;
	
	PagePositionListener(UploadFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			fragment.uploadingTab.setChecked(true);
		} else {
			fragment.uploadedTab.setChecked(true);
		}
	}
	
}
