/*
 * Drives the fixed five-row menu of the loan signing screen, with icons and labels as parallel
 * five-entry arrays indexed by row position. getView binds each row's icon, label, spacing and
 * divider. It then fills the right-hand count text from the owning SignInfoActivity's attachments,
 * signInfo and creditDao, and attaches a SignInfoClickListener that calls back into the open
 * methods here. Those methods start the detail pages with the activity's signInfo and applyInfo as
 * extras. The base info and photo pages are started for a result, with request codes 12 and 13.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.SignBaseInfoActivity;
import com.fenrevan.finaassistant.activity.SignContractActivity;
import com.fenrevan.finaassistant.activity.SignInfoActivity;
import com.fenrevan.finaassistant.activity.SigningPhotosActivity;
import com.fenrevan.finaassistant.activity.VideoSampleActivity;
import com.fenrevan.finaassistant.entity.PreviewInfo;

import org.apache.commons.lang3.StringUtils;

public class SignInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater; // LayoutInflater实例
	private static final int icons[] = { R.drawable.sign_base,
			R.drawable.sign_agreement, R.drawable.sign_photo,
			R.drawable.sign_express_photo, R.drawable.sign_video }; // 标签图标
	private static final String labels[] = { "借款签约基本信息", "借款签约合同",
			"借款签约照片", "借款签约快递单照片", "借款签约视频" }; // 标签文字
	/**
	 * Set to 2 or 3 by SignInfoClickListener just before a photo page opens; nothing in this file
	 * resets it.
	 */
	public int selectedIndex = -1; // 选中的标签下标
	private SignInfoActivity activity;

	public SignInfoAdapter(SignInfoActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows are defined by index rather than by a data list, so the item is just the boxed
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SignInfoViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_signinfo, null);
			viewHolder = new SignInfoViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SignInfoViewHolder) convertView.getTag();
		}

		// bindItemViews sets the parts fixed by position, and updateValueText then reads the
		// activity's current data, so redrawing the list shows new counts. A fresh listener is
		// attached on each bind, so a recycled row opens the page for its current position.
		bindItemViews(position, viewHolder);
		updateValueText(position, viewHolder);

		// 绑定标签点击监听器
		viewHolder.contentLayout.setOnClickListener(new SignInfoClickListener(
				this, position));

		return convertView;
	}

	/**
	 * 跳转到借款签约基本信息页面
	 */
	final void openBaseInfo() {
		// Request code 12 sends the page's result back to the activity's onActivityResult.
		Intent intent = new Intent(activity, SignBaseInfoActivity.class);
		intent.putExtra("SignInfoBasic", activity.signInfo);
		intent.putExtra("ApplyInfo", activity.applyInfo);
		activity.startActivityForResult(intent, 12);
	}

	/**
	 * 跳转到借款签约合同页面
	 */
	final void openContract() {
		// Started without a result, unlike the base info and photo pages.
		Intent intent = new Intent(activity, SignContractActivity.class);
		intent.putExtra("SignInfoBasic", activity.signInfo);
		intent.putExtra("ApplyInfo", activity.applyInfo);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到借款签约照片页面
	 */
	final void openSigningPhotos(int position) {
		// With no attachments loaded there is no PreviewInfo to give, so the page is not opened.
		if (activity.attachments == null)
			return;
		Intent intent = new Intent(activity, SigningPhotosActivity.class);

		// Row 2 matches the attachment group of type 4 and row 3 the group of type 6. Only the
		// first matching group is passed, as a PreviewInfo carrying the application id, that
		// group's class and the type as a string. If no group matches, the page still opens
		// without a PreviewInfo extra.
		for (int j = 0; j < activity.attachments.size(); j++) {
			int attachmentType = activity.attachments.get(j).AttachmentType;
			if (((position == 2 && attachmentType == 4))
					|| (position == 3 && attachmentType == 6)) {// 借款签约照片
				String AttachmentClass = activity.attachments.get(j).AttachmentClass;
				intent.putExtra("PreviewInfo", new PreviewInfo(
						activity.applyInfo.CreditApplicationId, null, null,
						AttachmentClass, null,
						new StringBuilder(String.valueOf(attachmentType))
								.toString(),
						activity.applyInfo.ProductName, null, "false", null));
				break;
			}
		}

		// ApproveStatus and the Preview flag are added whether or not a group matched; request
		// code 13 returns the result to the activity.
		intent.putExtra("ApproveStatus", activity.applyInfo.ApproveStatus);

		intent.putExtra("Preview", true);
		activity.startActivityForResult(intent, 13);
	}

	/**
	 * 跳转到借款签约视频样例页面
	 */
	final void openVideoSample() {
		Intent intent = new Intent(activity, VideoSampleActivity.class);
		intent.putExtra("VideoPlayUrl", activity.signInfo.VideoPlayUrl);
		activity.startActivity(intent);
	}

	/**
	 * 设置空白栏右侧的文字说明（如果有）
	 *
	 * @param viewHolder
	 */
	private void updateValueText(int position, SignInfoViewHolder viewHolder) {
		// Returns before touching valueText when attachments is null, for every row including the
		// video row.
		if (activity.attachments == null)
			return;

		// 是否设置借款签约照片/快递单照片说明
		if (position == 2 || position == 3 || position == 4) {
			// Only the two photo rows and the video row show a count; rows 0 and 1 hide it and
			// stop here.
			viewHolder.valueText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.valueText.setVisibility(View.GONE);
			return;
		}

		// 借款签约视频
		if (position == 4) {
			// The video row shows 1 when a play URL is present, otherwise the no-material text in
			// #C7C7C7; it never looks at attachments.
			if (activity.signInfo.VideoPlayUrl != null
					&& !StringUtils
							.isEmpty(activity.signInfo.VideoPlayUrl)) {
				viewHolder.valueText.setText(1 + "");
				viewHolder.valueText.setTextColor(Color.parseColor("#666666"));
			} else {
				viewHolder.valueText.setText("暂无材料");
				viewHolder.valueText.setTextColor(Color.parseColor("#C7C7C7"));
			}

			return;
		}

		// 是否设置累计上传和未上传材料的数量
		for (int j = 0; j < activity.attachments.size(); j++) {
			// Every group is scanned without a break, so if several groups match, the numbers of
			// the last match stay on screen.
			int attachmentType = activity.attachments.get(j).AttachmentType;
			if (((position == 2 && attachmentType == 4))
					|| (position == 3 && attachmentType == 6)) {// 借款签约照片
				String AttachmentClass = activity.attachments.get(j).AttachmentClass;

				int uploadedNum = 0;
				int needUploadNum = 0;

				// 累计上传的照片数量
				if (activity.attachments != null) {
					// uploadedNum is the size of the matching group's Attachments list.
					// needUploadNum is what creditDao.countArchivedPhotos returns for this
					// application, type and class with the "0" and "false" arguments.
					uploadedNum = activity.attachments.get(j).Attachments
							.size();

					needUploadNum = activity.creditDao
							.countArchivedPhotos(
									activity.applyInfo.CreditApplicationId,
									new StringBuilder(String.valueOf(attachmentType))
											.toString(), AttachmentClass, "0",
									"false");
				}

				// 需要上传的照片数量
				if (needUploadNum == 0) {
					// There are four cases. When both counts are zero, the row shows the
					// no-material text in #C7C7C7. When only uploaded is nonzero, it shows that
					// number. When only the DAO count n is nonzero, it shows "n/n". When both are
					// nonzero, it shows uploaded over their sum, e.g. 2 and 3 give "2/5".
					if (uploadedNum == 0) {
						viewHolder.valueText.setText("暂无材料");
						viewHolder.valueText.setTextColor(Color
								.parseColor("#C7C7C7"));
					} else {
						viewHolder.valueText.setTextColor(Color
								.parseColor("#666666"));
						viewHolder.valueText.setText(uploadedNum + "");
					}
				} else {
					viewHolder.valueText.setTextColor(Color
							.parseColor("#666666"));
					if (uploadedNum == 0) {
						viewHolder.valueText.setText(needUploadNum + "/"
								+ needUploadNum);
					} else {
						viewHolder.valueText.setText(uploadedNum + "/"
								+ (needUploadNum + uploadedNum));
					}
				}
			}
		}
	}

	/**
	 * 设置标签图标、标签文字、标签最低点线
	 *
	 * @param position
	 * @param viewHolder
	 */
	private void bindItemViews(int position, SignInfoViewHolder viewHolder) {
		// 设置图标
		viewHolder.iconView.setImageResource(icons[position]);

		// 设置标签文字
		viewHolder.nameText.setText(labels[position]);

		// 设置上方空白间隔
		if (position == 2 || position == 4) {
			// Spacing above rows 2 and 4 splits the menu into groups: rows 0–1, 2–3 and 4.
			viewHolder.spaceView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.spaceView.setVisibility(View.GONE);
		}

		// 设置底部线或者上下空白
		if (position == 0 || position == 2) {
			// The divider appears under rows 0 and 2 only, the first row of each two-row group;
			// rows 1, 3 and 4 end a group.
			viewHolder.lineView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lineView.setVisibility(View.GONE);
		}
	}

	/** 标签布局 */
	private final class SignInfoViewHolder {
		View spaceView; // 空白间隔
		ImageView iconView; // 标签图标
		TextView nameText; // 标签文字
		TextView valueText; // 标签右侧的说明（如果有）
		ImageView arrowView; // 右侧>
		View lineView; // 底部线
		View contentLayout; // 标签内容布局

		public SignInfoViewHolder(View rootView) {
			this.spaceView = rootView.findViewById(R.id.view_space);
			this.iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
			this.nameText = (TextView) rootView.findViewById(R.id.tv_name);
			this.valueText = (TextView) rootView.findViewById(R.id.tv_value);
			this.arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
			this.lineView = rootView.findViewById(R.id.view_line);
			this.contentLayout = rootView.findViewById(R.id.rl_content);
		}
	}
}
