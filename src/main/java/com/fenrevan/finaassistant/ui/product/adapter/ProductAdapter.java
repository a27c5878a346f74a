package com.fenrevan.finaassistant.ui.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.product.ProductDetailsActivity;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;

import java.util.ArrayList;
import java.util.List;

/**
 * 候选产品列表；点击一行打开该产品的详情
 */
public class ProductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int createChannel;
	private List<ProductList.ProductItem> products = new ArrayList<ProductList.ProductItem>();

	public ProductAdapter(Context context, int createChannel) {
		this.context = context;
		this.createChannel = createChannel;
		this.inflater = LayoutInflater.from(context);
	}

	public void setProducts(List<ProductList.ProductItem> products) {
		this.products = products;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_product, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductList.ProductItem product = products.get(position);
		holder.nameView.setText(product.ProductName);
		holder.descView.setText(product.getAdvertisingWords());
		holder.rateView.setText("年化利率：" + (product.AnnualInterestRateRange == null ? "暂无" : product.AnnualInterestRateRange));
		holder.limitView.setText("贷款额度：" + (product.LoanLimitRange == null ? "暂无" : product.LoanLimitRange));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductDetailsActivity.class);
				intent.putExtra("Product", product);
				intent.putExtra("CreateChannel", String.valueOf(createChannel));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView nameView;
		TextView descView;
		TextView rateView;
		TextView limitView;

		ViewHolder(View v) {
			nameView = (TextView) v.findViewById(R.id.tv_product_name);
			descView = (TextView) v.findViewById(R.id.tv_value);
			rateView = (TextView) v.findViewById(R.id.tv_value0);
			limitView = (TextView) v.findViewById(R.id.tv_value1);
		}
	}
}
