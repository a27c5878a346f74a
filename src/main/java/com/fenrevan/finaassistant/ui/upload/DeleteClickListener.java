/*
 * Confirm handler for the delete dialog: it removes the photo at the tapped row from the
 * fragment's list, refreshes the adapter, deletes the database row by the photo's id and closes
 * the dialog.
 */
package com.fenrevan.finaassistant.ui.upload;

import android.content.DialogInterface;

import com.fenrevan.finaassistant.entity.UploadPhoto;

class DeleteClickListener implements DialogInterface.OnClickListener {
	
	final UplaodedFragment fragment;
	private final int position;
	
	DeleteClickListener(UplaodedFragment fr, int position) {
		this.fragment = fr;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除此文件
		UploadPhoto photo = fragment.photos.get(position);
		fragment.photos.remove(photo);
		fragment.adapter.notifyDataSetChanged();
		
		// 删除数据库
		fragment.creditDao.deleteById(photo.id);
		
		dialog.dismiss();
	}
	
}
