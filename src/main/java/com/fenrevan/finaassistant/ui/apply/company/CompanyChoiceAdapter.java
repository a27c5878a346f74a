/*
 * Adapts a list of CompanyInfo records to list rows, each showing the company name and a checkbox
 * icon; the icon and the name colour both follow the record's isCheck flag. The adapter keeps the
 * caller's list reference rather than a copy, so changes to isCheck show up once the list view
 * redraws its rows.
 */
package com.fenrevan.finaassistant.ui.apply.company;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.CompanyInfo;

import java.util.List;

public class CompanyChoiceAdapter extends BaseAdapter {
	private List<CompanyInfo> companies;
	private LayoutInflater inflater;

	public CompanyChoiceAdapter(Context context, List<CompanyInfo> cs) {
		companies = cs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id no longer matches the same company once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A row is inflated and its ViewHolder stored in the tag only when
		// convertView is null, and a recycled row reuses the stored holder, which skips the
		// findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_choice_company,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CompanyInfo company = companies.get(position);
		holder.nameText
				.setText(TextUtils.isEmpty(company.Name) ? "" : company.Name);
		// Icon and colour are set on every call because a recycled row still carries the previous
		// company's checked state.
		holder.checkIcon.setImageResource(company.isCheck ? R.drawable.ic_checkbox_blue_select  : R.drawable.ic_checkbox_blue_normal);
		holder.nameText.setTextColor(company.isCheck ? Color.parseColor("#46afff") : Color.parseColor("#333333"));
		
		return convertView;
	}

	private class ViewHolder {
		TextView nameText;
		ImageView checkIcon;

		public ViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.tv_company_name);
			checkIcon = (ImageView) view.findViewById(R.id.iv_company_ischoice);
		}
	}
}
