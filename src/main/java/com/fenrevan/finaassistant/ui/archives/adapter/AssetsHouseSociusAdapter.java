/*
 * Binds a list of co-owner records to rows that show a name and a holding percentage, each with
 * delete and edit controls. Clicks go through small listener objects that hand the row's record
 * back to the owning activity, which does the delete and edit work.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.ArchivesAssetsHouseSociusActivity;
import com.fenrevan.finaassistant.ui.archives.bean.Ower;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AssetsHouseSociusAdapter extends BaseAdapter {
	/**
	 * Package-visible so the delete and edit listeners can call back into the activity.
	 */
	ArchivesAssetsHouseSociusActivity activity;
	private LayoutInflater inflater;
	private List<Ower> owers;

	public AssetsHouseSociusAdapter(ArchivesAssetsHouseSociusActivity activity, List<Ower> owers) {
		inflater = LayoutInflater.from(activity);
		this.owers = owers;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return owers.size();
	}

	@Override
	public Object getItem(int position) {
		return owers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		AssetsHouseViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_archives_assetshouse, null);
			holder = new AssetsHouseViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AssetsHouseViewHolder) convertView.getTag();
		}

		Ower ower = owers.get(position);
		holder.nameText.setText(StringUtils.isEmpty(ower.OwerName) ? "" : ower.OwerName);
		// The stored share is a fraction. For example, "0.255" parses to 0.255, moves two places
		// to 25.5, and intValue truncates that to 25, which shows as "25 %". A non-numeric value
		// throws NumberFormatException.
		holder.percentText.setText(StringUtils.isEmpty(ower.HoldPercent) ? "" : BigDecimal.valueOf(Double.valueOf(ower.HoldPercent)).movePointRight(2).intValue() + " %");

		//点击事件
		holder.deleteButton.setOnClickListener(new OwerDeleteListener(this, ower));
		// Like the delete listener above, this listener is replaced on every bind, so a recycled
		// row acts on the record it now shows and not on the one it held before.
		holder.editButton.setOnClickListener(new OwerEditListener(this, ower));

		return convertView;
	}

	public static class AssetsHouseViewHolder {
		View deleteButton;
		View editButton;

		TextView nameText;
		TextView percentText;

		public AssetsHouseViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.et_name);
			percentText = (TextView) convertView.findViewById(R.id.et_percent);
			deleteButton = convertView.findViewById(R.id.rl_delete);
			editButton = convertView.findViewById(R.id.rl_edit);
		}
	}

}
