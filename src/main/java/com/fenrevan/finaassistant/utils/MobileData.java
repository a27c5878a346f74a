/*
 * Reads image rows from the MediaStore external images table and returns them as ImageItem
 * objects, keeping only images larger than 1024 bytes. queryImages opens a cursor, copies path,
 * display name and size into each item, and closes the cursor in the finally block whether or not
 * the query failed.
 */
package com.fenrevan.finaassistant.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrevan.finaassistant.ui.userimage.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图库数据查询
 * 
 */
public class MobileData {

	/** 内容解析者 */
	private ContentResolver resolver;
	private Context context;

	public MobileData(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	/**
	 * 查询本地图库中大于1024字节的图片
	 * 
	 * @return 本地图库中的图片信息
	 */
	public List<ImageItem> queryImages() {
		Cursor cursor = null;
		List<ImageItem> imageList = new ArrayList<ImageItem>();
		try {
			// 指定要查询的uri资源
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// 指定查询结果返回的参数
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
			// 查询SD卡上的所有图片
			cursor = resolver.query(uri, projection, null, null, null);
			// A null cursor skips the loop and an empty list is returned.
			if (null != cursor) {
				while (cursor.moveToNext()) {
					// Fields are filled against their names: name holds the file path, url the
					// display name and timestamp the size in bytes.
					ImageItem imageItem = new ImageItem();
					imageItem.name = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));// 图片的路径
					imageItem.url = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));// 图片的名称

					imageItem.timestamp = cursor
							.getLong(cursor
									.getColumnIndex(MediaStore.Images.Media.SIZE));// 图片的大小
					// Example: a 1024-byte image is skipped and a 1025-byte image is kept.
					if (imageItem.timestamp > 1024) {
						imageList.add(imageItem);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing storage permission, is only printed and the items
			// gathered so far are returned.
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return imageList;
	}
}
