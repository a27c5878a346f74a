/*
 * Shows a list of questionnaire product entries in an AdapterView, one row per entry with just the
 * product name. The adapter keeps the list reference it is given, so the count and rows follow
 * that same list. getView reuses recycled rows through a holder stored in the row's tag.
 */
package com.fenrevan.finaassistant.ui.questionnaire.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.questionnaire.entity.QuesitionnaireProduct;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<QuesitionnaireProduct.Data> products;

	public ProductAdapter(Context context, List<QuesitionnaireProduct.Data> products) {
		inflater = LayoutInflater.from(context);
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if (v == null) {
			// Inflating with a null parent means the row root's layout_ attributes are not
			// applied.
			v = inflater.inflate(R.layout.item_lv_questionnair_product, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
		// TextUtils.isEmpty treats null and "" alike, so a missing name shows as a blank row
		// rather than failing.
		holder.nameView.setText(TextUtils.isEmpty(products.get(position).ProductName) ? "" : products.get(position).ProductName);
		return v;
	}

	private static class ViewHolder {
		TextView nameView;

		public ViewHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.tv_name);
		}
	}

}
