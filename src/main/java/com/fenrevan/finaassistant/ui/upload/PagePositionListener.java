package com.fenrevan.finaassistant.ui.upload;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {
	
	final UploadFragment fragment;
	
	PagePositionListener(UploadFragment fr) {
		this.fragment = fr;
	}
	
	@Override
	public void onPageScrollStateChanged(int i) {
		
	}
	
	@Override
	public void onPageScrolled(int i, float v, int i1) {
		
	}
	
	@Override
	public void onPageSelected(int i) {
		// Keeps the tabs in step with swipes. Page 0 checks the uploading tab and any other page
		// checks the uploaded tab.
		if (i == 0) {
			// Checking a tab fires TabCheckedListener, which sets the pager item.
			fragment.uploadingTab.setChecked(true);
		} else {
			fragment.uploadedTab.setChecked(true);
		}
	}
	
}
