/*
 * Supplies a fixed five-entry menu of archive sections, each row pairing a label with an icon,
 * with no outside data. The row count comes from the label array and each position indexes both
 * arrays, so the two arrays must keep the same length and order.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;

public class MaterialfileAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Parallel to labels: icons[i] is drawn beside labels[i], so adding a section means adding to
	 * both arrays at the same index.
	 */
	private int[] icons = {R.drawable.coredata_file, R.drawable.company_file, R.drawable.personal_file, R.drawable.file_imgs, R.drawable.file_get_material};
	private String[] labels = {"资信核心数据", "企业档案", "个人档案", "档案图库", "获取的材料"};

	public MaterialfileAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string itself for callers that read the chosen item.
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		MaterialfileViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_materialfile, null);
			holder = new MaterialfileViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MaterialfileViewHolder) convertView.getTag();
		}
		holder.titleText.setText(labels[position]);
		holder.iconView.setImageResource(icons[position]);
		return convertView;
	}

	class MaterialfileViewHolder {
		ImageView iconView;
		TextView titleText;

		public MaterialfileViewHolder(View convertView) {
			titleText = (TextView) convertView.findViewById(R.id.tv_material_file);
			iconView = (ImageView) convertView.findViewById(R.id.iv_material_file);
		}
	}
}
