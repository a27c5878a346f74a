/*
 * Applies pages loaded by LoadPhotosTask on the fragment's thread: a refresh clears the list
 * before showing the rows and scrolls to the top, while a load-more re-opens loading and appends
 * the rows.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.os.Handler;
import android.os.Message;

import com.fenrevan.finaassistant.entity.UploadPhoto;

import java.util.List;

class UploadedHandler extends Handler  {
	
	final UplaodedFragment fragment;
	
	UploadedHandler(UplaodedFragment fr) {
		this.fragment = fr;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case UplaodedFragment.REFRESH_WHAT: {
				// 刷新图片以及分页
				fragment.photos.clear();
				fragment.showPhotos((List<UploadPhoto>) msg.obj);
				fragment.listView.setSelection(0);
				break;
			}
			case UplaodedFragment.LOAD_MORE_WHAT: {
				// 加载更多图片
				fragment.canLoadMore = true;
				fragment.showPhotos((List<UploadPhoto>) msg.obj);
				break;
			}
		}
	}
	
}
