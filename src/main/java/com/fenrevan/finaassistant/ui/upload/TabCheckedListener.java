/*
 * Applies a tab choice: the uploading tab shows the upload control button and moves the pager to
 * page 0, while the uploaded tab hides it, moves to page 1 and reloads the uploaded list from its
 * first page.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.view.View;
import android.widget.RadioGroup;

import com.fenrevan.finaassistant.R;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final UploadFragment fragment;
	
	TabCheckedListener(UploadFragment fr) {
		this.fragment = fr;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i) {
			case R.id.rb_upload_no:
				// 上传
				fragment.uploadControlButton.setVisibility(View.VISIBLE);
				fragment.pager.setCurrentItem(0);
				break;
			case R.id.rb_upload_yes:
				// 已上传
				fragment.uploadControlButton.setVisibility(View.GONE);
				fragment.pager.setCurrentItem(1);
				// 显示第一页
				fragment.uploadedFragment.refresh();
				break;
		}
	}
	
}
