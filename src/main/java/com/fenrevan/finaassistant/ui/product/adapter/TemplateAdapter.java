package com.fenrevan.finaassistant.ui.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.product.bean.Template;

import java.util.List;

/**
 * 材料模板列表：显示文件名，点击一行选中或取消选中（Template.isSelect）
 */
public class TemplateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Template> templates;

	public TemplateAdapter(Context context, List<Template> templates) {
		this.inflater = LayoutInflater.from(context);
		this.templates = templates;
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_template, parent, false);
		}
		final Template template = templates.get(position);
		TextView nameText = (TextView) convertView;
		nameText.setText(template.FileName);
		// 选中状态用勾选图标表示
		nameText.setCompoundDrawablesWithIntrinsicBounds(template.isSelect
				? R.drawable.ic_checkbox_blue_select : R.drawable.ic_checkbox_blue_normal, 0, 0, 0);
		nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				template.isSelect = !template.isSelect;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
