package com.fenrevan.finaassistant.ui.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.SearchBack;

import java.util.List;

/**
 * 银行列表，按拼音首字母分组；每组第一项上方显示该组字母。
 */
public class BankListAdapter extends BaseAdapter {
	private List<SearchBack> banks;
	private LayoutInflater inflater;

	public BankListAdapter(Context context, List<SearchBack> banks) {
		this.banks = banks;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_bank, parent, false);
			holder = new ViewHolder();
			holder.letterText = (TextView) convertView.findViewById(R.id.title);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchBack bank = banks.get(position);
		// 该项是其字母组的第一项时显示字母
		if (position == getPositionForSection(bank.sortLetters.charAt(0))) {
			holder.letterText.setVisibility(View.VISIBLE);
			holder.letterText.setText(bank.sortLetters);
		} else {
			holder.letterText.setVisibility(View.GONE);
		}
		holder.nameText.setText(bank.BankName);
		return convertView;
	}

	/**
	 * 返回首字母为 section 的第一项的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < banks.size(); i++) {
			if (banks.get(i).sortLetters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView letterText;
		TextView nameText;
	}
}
