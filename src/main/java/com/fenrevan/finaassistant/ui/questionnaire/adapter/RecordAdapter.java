/*
 * Shows questionnaire records in an AdapterView, one row each with product, customer name, date,
 * address and a result icon. The adapter holds the caller's list directly, and rows are recycled
 * through a holder kept in the view tag.
 */
package com.fenrevan.finaassistant.ui.questionnaire.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.questionnaire.entity.Record;
import com.fenrevan.finaassistant.utils.DateUtils;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

	private List<Record.Data> records;
	private LayoutInflater inflater;

	public RecordAdapter(Context context, List<Record.Data> records) {
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if (v == null) {
			// Passing the parent with attachToRoot false keeps the row's layout parameters, while
			// the ListView attaches the row itself.
			v = inflater.inflate(R.layout.item_lv_question_record, parent, false);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else
			holder = (ViewHolder) v.getTag();
		// The item is fetched once and reused for every field below.
		Record.Data data = records.get(position);
		holder.productNameView.setText(TextUtils.isEmpty(data.ProductName) ? "" : data.ProductName);
		// Each field gets a fixed label, and a null or empty value leaves only the label.
		holder.customerNameView.setText("姓名：" + (TextUtils.isEmpty(data.PersonName) ? "" : data.PersonName));
		// CreateTime is read in the form yyyy-MM-dd'T'HH:mm:ss and shown with only its yyyy-MM-dd
		// date part, dropping the time.
		holder.timeView.setText("时间：" + (TextUtils.isEmpty(data.CreateTime) ? "" : DateUtils.parseDate(data.CreateTime,
				"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")));
		holder.addressView.setText("地址：" + (TextUtils.isEmpty(data.Address) ? "" : data.Address));
		// Result 0 and 1 each pick one of two icons, and any other value sets no image here.
		if (data.Result == 0)
			holder.resultImage.setImageResource(R.drawable.ic_question_no);
		else if (data.Result == 1)
			holder.resultImage.setImageResource(R.drawable.ic_question_yes);
		return v;
	}

	static class ViewHolder {
		TextView productNameView;
		TextView customerNameView;
		TextView timeView;
		TextView addressView;
		ImageView resultImage;

		public ViewHolder(View v) {
			productNameView = (TextView) v.findViewById(R.id.tv_product_name);
			customerNameView = (TextView) v.findViewById(R.id.tv_customer_name);
			timeView = (TextView) v.findViewById(R.id.tv_time);
			addressView = (TextView) v.findViewById(R.id.tv_address);
			resultImage = (ImageView) v.findViewById(R.id.iv_result);
		}
	}

}
