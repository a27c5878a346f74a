/*
 * Shows photos still waiting or uploading, one row per UploadPhoto in the list handed in, each
 * with a thumbnail, action button, name, category, size text and progress bar. The list entries
 * are shared with UploadingClickListener, which changes a photo's uploadState and icon and calls
 * notifyDataSetChanged here. getView then redraws the button from photo.icon. context is
 * package-visible so that listener can start UploadService and show dialogs with it.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.UploadPhoto;
import com.fenrevan.finaassistant.utils.FormatUtils;

import java.util.List;

/** 上传中标签内容适配器 */
public class UploadingPhotoAdapter extends BaseAdapter {
	private LayoutInflater inflater; // LayoutInflater实例
	private List<UploadPhoto> uploads; // 上传中的照片集合
	private Handler handler; // 消息处理器
	 Context context; // 上下文
	private DisplayImageOptions displayOptions;

	/** 构造函数 */
	public UploadingPhotoAdapter(Context ctx, List<UploadPhoto> uploads,
			Handler handler) {
		inflater = LayoutInflater.from(ctx);
		this.uploads = uploads;
		this.handler = handler;
		this.context = ctx;
		// Thumbnails are cached in memory and stretched to the view's exact size, with
		// ic_default_image shown while loading.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.ic_default_image)
				.build();
	}

	@Override
	public int getCount() {
		return uploads.size();
	}

	@Override
	public Object getItem(int position) {
		return uploads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadingPhotoViewHolder holder; // 视图holder
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_uploading, null);
			holder = new UploadingPhotoViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UploadingPhotoViewHolder) convertView.getTag();
		}

		// 照片、状态图标、文件名、类别、大小、进度
		UploadPhoto photo = uploads.get(position);
		ImageLoader.getInstance().displayImage("file://" + photo.photoPath,
				holder.photoView, displayOptions);
		// The button image comes from photo.icon, which the click listener switches between the
		// start and pause selectors.
		holder.actionButton.setImageResource(photo.icon);
		holder.nameText.setText(photo.RawFileName);
		holder.categoryText.setText(photo.attachmentclass);
		// The size text joins the formatted amount from uploadSize with the formatted total from
		// PhotoBytes, and the bar takes photo.progress as is. Both show whatever was last written
		// into the photo when the list was redrawn.
		holder.sizeText.setText(FormatUtils.formatSizePerSecond(photo.uploadSize) + FormatUtils.formatSize(photo.PhotoBytes));// 已上传大小和图片大小
				holder.progressBar.setProgress(photo.progress);
		// The listener is rebuilt on every bind with the current photo, so a recycled row acts
		// only on the photo it now shows.
		bindClickListener(holder, photo);

		// 返回适配器视图
		return convertView;
	}

	/**
	 * 绑定视图点击监听器（功能：继续上传、暂停上传）
	 *
	 * @param holder
	 */
	private void bindClickListener(UploadingPhotoViewHolder holder,
			UploadPhoto photo) {
		holder.actionButton.setOnClickListener(new UploadingClickListener(this,
				photo));
	}

	/** 上传中标签组上传条目holder */
	private class UploadingPhotoViewHolder {
		ImageView photoView; // 照片缩略图
		ImageView actionButton; // 上传按钮
		TextView nameText; // 名称
		TextView categoryText; // 类别
		TextView sizeText; // 大小
		ProgressBar progressBar; // 进度条

		public UploadingPhotoViewHolder(View rootView) {
			this.photoView = (ImageView) rootView
					.findViewById(R.id.iv_item_uploading_photo);
			this.actionButton = (ImageView) rootView
					.findViewById(R.id.bt_item_uploading);
			this.nameText = (TextView) rootView
					.findViewById(R.id.tv_item_uploading_name);
			this.categoryText = (TextView) rootView
					.findViewById(R.id.tv_item_uploading_category);
			this.sizeText = (TextView) rootView
					.findViewById(R.id.tv_item_uploading_size);
			this.progressBar = (ProgressBar) rootView
					.findViewById(R.id.pb_item_group_progress);
		}
	}
}
