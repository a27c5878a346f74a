package com.fenrevan.finaassistant.ui.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.product.ExampleActivity;
import com.fenrevan.finaassistant.ui.product.bean.Materials;

import java.util.List;

/**
 * 产品的应备材料：按 MaterialFragment 分好的组显示组标题（必备 / 可选 / 多选一），
 * 有样例的材料可点开样例。
 */
public class MaterialAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Materials.Material> materials;

	public MaterialAdapter(Context context, List<Materials.Material> materials) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.materials = materials;
	}

	@Override
	public int getCount() {
		return materials.size();
	}

	@Override
	public Object getItem(int position) {
		return materials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_product_material, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Materials.Material material = materials.get(position);
		holder.titleView.setVisibility(material.isShowTitle ? View.VISIBLE : View.GONE);
		holder.titleView.setText(groupTitle(material.titleType));
		holder.footerView.setVisibility(material.isShowFooter ? View.VISIBLE : View.GONE);
		holder.nameView.setText(material.DisplayName);
		holder.descView.setText(TextUtils.isEmpty(material.DisplayDescription) ? "" : material.DisplayDescription);
		boolean hasExample = !TextUtils.isEmpty(material.ExampleUrl)
				|| (material.templates != null && material.templates.size() > 0);
		holder.exampleView.setVisibility(hasExample ? View.VISIBLE : View.GONE);
		holder.exampleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExampleActivity.class);
				intent.putExtra("Data", material);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * "必" 为必备材料，"可" 为可选材料，数字 n 为 n 项中任选其一
	 */
	private String groupTitle(String titleType) {
		if ("必".equals(titleType)) {
			return "必备材料";
		} else if ("可".equals(titleType)) {
			return "可选材料";
		}
		return "以下" + titleType + "项材料任选其一";
	}

	private static class ViewHolder {
		TextView titleView;
		TextView nameView;
		TextView descView;
		TextView exampleView;
		View footerView;

		ViewHolder(View v) {
			titleView = (TextView) v.findViewById(R.id.tv_title);
			nameView = (TextView) v.findViewById(R.id.tv_material_display_name);
			descView = (TextView) v.findViewById(R.id.tv_value);
			exampleView = (TextView) v.findViewById(R.id.tv_material_file);
			footerView = v.findViewById(R.id.view_material_last_spilit);
		}
	}
}
