/*
 * Lists photos that have finished uploading, one row per UploadPhoto in the list given to the
 * constructor. getView recycles rows through a holder in the view tag. It loads each thumbnail
 * from the local photoPath through the shared Universal Image Loader instance, and fills the name,
 * formatted size, bracketed category and the date part of PhotoTime.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.UploadPhoto;
import com.fenrevan.finaassistant.utils.FormatUtils;

import java.util.List;

/** 已上传标签内容适配器 */
public class UploadedPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater; // LayoutInflater实例
	private List<UploadPhoto> photos; // 已上传的照片集合
	private DisplayImageOptions displayOptions;

	public UploadedPhotoAdapter(Context ctx, List<UploadPhoto> photos) {
		inflater = LayoutInflater.from(ctx);
		this.photos = photos;
		// Thumbnails are stretched to the view's exact size, with ic_default_image shown while the
		// file loads; unlike the uploading list, these options do not turn on memory caching.
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.ic_default_image)
				.build();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadedPhotoViewHolder holder; // 视图holder
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_uploaded, null);
			holder = new UploadedPhotoViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UploadedPhotoViewHolder) convertView.getTag();
		}

		// 照片、文件名、大小、类别、上传时间
		UploadPhoto photo = photos.get(position);
		ImageLoader.getInstance().displayImage("file://" + photo.photoPath,
				holder.photoView, displayOptions);
		holder.nameText.setText(photo.RawFileName);
		holder.sizeText
				.setText(FormatUtils.formatSize(photo.PhotoBytes));// 图片大小
		// The category is wrapped in angle brackets, so a class A shows as <A>.
		holder.categoryText.setText("<" + photo.attachmentclass + ">");// 图片所属的类别
		holder.timeText.setText(formatDate(photo.PhotoTime));// 上传时间

		// 返回适配器视图

		return convertView;
	}

	/**
	 * 取日期部分，并把"-"换成"/"
	 *
	 * @param date
	 * @return
	 */
	private String formatDate(String date) {
		// Keeps the first ten characters and swaps dashes for slashes, so a string starting
		// yyyy-MM-dd becomes yyyy/MM/dd. A shorter string throws StringIndexOutOfBoundsException,
		// and null throws NullPointerException.
		return date.substring(0, 10).replace("-", "/");
	}

	/** 已上传标签视图holder */
	private class UploadedPhotoViewHolder {
		ImageView photoView; // 照片缩略图
		TextView nameText; // 名称
		TextView sizeText; // 大小
		TextView categoryText; // 类别
		TextView timeText; // 上传时间
		public UploadedPhotoViewHolder(View rootView) {
			this.photoView = (ImageView) rootView
					.findViewById(R.id.iv_item_uploaded_photo);
			this.nameText = (TextView) rootView
					.findViewById(R.id.tv_item_uploaded_name);
			this.sizeText = (TextView) rootView
					.findViewById(R.id.tv_item_uploaded_size);
			this.categoryText = (TextView) rootView
					.findViewById(R.id.tv_item_uploaded_category);
			this.timeText = (TextView) rootView
					.findViewById(R.id.tv_item_uploaded_time);
		}
	}
}
