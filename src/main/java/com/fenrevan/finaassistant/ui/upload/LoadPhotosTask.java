/*
 * Runs off the main thread to read one page of the user's uploaded photos, then posts the list to
 * the fragment's handler under the given message code.
 */
package com.fenrevan.finaassistant.ui.upload;

import com.fenrevan.finaassistant.entity.UploadPhoto;

import java.util.List;

class LoadPhotosTask implements Runnable {
	
	final UplaodedFragment fragment;
	private final int what;
	
	LoadPhotosTask(UplaodedFragment fr, int what) {
		this.fragment = fr;
		this.what = what;
	}
	
	@Override
	public void run() {
		// The offset is (page - 1) * pageSize, so page 3 at 15 per page starts at row 30.
		List<UploadPhoto> photos = fragment.creditDao.listUploadPhotosPage("1", fragment.username, (fragment.page - 1)
				* fragment.pageSize, fragment.pageSize);
		fragment.handler.sendMessage(fragment.handler.obtainMessage(what, photos));
	}
}
