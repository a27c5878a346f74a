package com.fenrevan.finaassistant.ui.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.product.bean.ParamItem;

import java.util.List;

/**
 * 产品详情的各项说明：左侧色块、标题与内容（文字或 Html 结果）
 */
public class InfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ParamItem> items;

	public InfoAdapter(Context context, List<ParamItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_product_info, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ParamItem item = items.get(position);
		holder.colorView.setBackgroundColor(item.color);
		holder.titleView.setText(item.title);
		// value 为 String 或 Html.fromHtml 得到的 Spanned，二者都是 CharSequence
		holder.valueView.setText(item.value instanceof CharSequence ? (CharSequence) item.value : String.valueOf(item.value));
		return convertView;
	}

	private static class ViewHolder {
		View colorView;
		TextView titleView;
		TextView valueView;

		ViewHolder(View v) {
			colorView = v.findViewById(R.id.view_material_color_tag);
			titleView = (TextView) v.findViewById(R.id.tv_title);
			valueView = (TextView) v.findViewById(R.id.tv_value);
		}
	}
}
