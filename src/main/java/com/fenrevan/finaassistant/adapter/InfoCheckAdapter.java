/*
 * Renders a fixed four-row checklist, one row per entry in labels, showing for each part of an
 * application whether it is complete. When isCompleted is true every row shows the completed icon
 * and the last status text, except row 3, which shows statusTexts[3]. Otherwise bindStatus reads
 * the matching boolean from checkResult to choose the row's icon, tag image and status text. Row
 * order must stay aligned across labels, the switch in bindStatus and the icons array.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.InfoCheck;

public class InfoCheckAdapter extends BaseAdapter {
	class InfoCheckHolder {
		public TextView titleText;
		public ImageView iconImage;
		public ImageView tagImage;
		public TextView statusText;
	}

	private LayoutInflater inflater;
	private Context context;
	private InfoCheck.InfoCheckResult checkResult;
	private boolean isCompleted;
	/**
	 * Row i takes labels[i]; statusTexts and icons are read by fixed indexes in getView and
	 * bindStatus, so reordering any of these arrays changes what the rows show.
	 */
	private String[] labels = { "签约信息", "客户信息", "申请信息", "材料/照片" };
	private String[] statusTexts = { "联系您的商务顾问", "前去web系统完善", "立即完善", "继续完善材料", "已完善" };
	/**
	 * Indexes 0 to 3 are the per-row icons for incomplete rows, 4 the icon for a completed row,
	 * and 5 and 6 the tag images set beside some incomplete rows.
	 */
	private int[] icons = {
			R.drawable.image_dec_info_signed,
			R.drawable.image_dec_info_account,
			R.drawable.image_dec_info_applyinfo,
			R.drawable.image_dec_info_metialinfo,
			R.drawable.image_dec_info_check,
			R.drawable.dec_info_arrow,
			R.drawable.dec_info_callphone };

	/**
	 * checkResult is read only by bindStatus, which runs only when isCompleted is false, so it may
	 * be null when isCompleted is true.
	 */
	public InfoCheckAdapter(Context context, boolean isCompleted,
			InfoCheck.InfoCheckResult checkResult) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.checkResult = checkResult;
		this.isCompleted = isCompleted;
	}

	@Override
	public int getCount() {
		// The count is always four, whatever checkResult holds.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoCheckHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.infodection_item, null);
			holder = new InfoCheckHolder();
			holder.titleText = (TextView) view.findViewById(R.id.dectitle);
			holder.iconImage = (ImageView) view.findViewById(R.id.decimage);
			holder.tagImage = (ImageView) view.findViewById(R.id.decinfotagimage);
			holder.statusText = (TextView) view.findViewById(R.id.decinfotext);
			view.setTag(holder);
		} else {
			holder = (InfoCheckHolder) view.getTag();
		}
		holder.titleText.setText(labels[position]);
		if (isCompleted) {
			holder.iconImage.setImageResource(icons[4]);
			// Row 3 keeps statusTexts[3] even when everything is complete, the same text
			// bindStatus gives it when its Attachment flag is true.
			if (position == 3) {
				holder.statusText.setText(statusTexts[3]);
			} else {
				holder.statusText.setText(statusTexts[4]);
			}
		} else {
			bindStatus(holder, position);
		}
		return view;
	}

	/**
	 * Each case checks one flag of checkResult. A complete row gets icons[4] and, except row 3,
	 * statusTexts[4]. An incomplete row gets its own icon: row 0 adds the callphone tag and
	 * statusTexts[0], rows 1 and 2 add the arrow tag and statusTexts[1], and row 3 gets no tag and
	 * statusTexts[2]. Positions above 3 never reach here because getCount is 4.
	 */
	private void bindStatus(InfoCheckHolder holder, int position) {
		switch (position) {
		case 0:
			if (this.checkResult.InfoCheckResult.RelProduct) {
				holder.iconImage.setImageResource(icons[4]);
				holder.statusText.setText(statusTexts[4]);
			} else {
				holder.iconImage.setImageResource(icons[0]);
				holder.tagImage.setImageResource(icons[6]);
				holder.statusText.setText(statusTexts[0]);
			}
			break;
		case 1:
			if (this.checkResult.InfoCheckResult.CustomerInfo) {
				holder.iconImage.setImageResource(icons[4]);
				holder.statusText.setText(statusTexts[4]);
			} else {
				holder.iconImage.setImageResource(icons[1]);
				holder.tagImage.setImageResource(icons[5]);
				holder.statusText.setText(statusTexts[1]);
			}
			break;
		case 2:
			if (this.checkResult.InfoCheckResult.CreditApplication) {
				holder.iconImage.setImageResource(icons[4]);
				holder.statusText.setText(statusTexts[4]);
			} else {
				holder.iconImage.setImageResource(icons[2]);
				holder.tagImage.setImageResource(icons[5]);
				holder.statusText.setText(statusTexts[1]);
			}
			break;
		case 3:
			if (this.checkResult.InfoCheckResult.Attachment) {
				holder.iconImage.setImageResource(icons[4]);
				holder.statusText.setText(statusTexts[3]);
			} else {
				holder.iconImage.setImageResource(icons[3]);
				holder.statusText.setText(statusTexts[2]);
			}
			break;
		}
	}

}
