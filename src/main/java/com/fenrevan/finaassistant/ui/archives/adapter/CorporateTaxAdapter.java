/*
 * Binds corporate tax records to numbered rows showing the date, tax type, output tax, and sales
 * before and after tax. The list starts empty and is swapped in through setTaxes. Each bind clears
 * the optional fields, then fills only those that have data. Delete and edit listeners carry the
 * record itself and call back into the activity, which the context must be.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.bean.CorporateTax;
import com.fenrevan.finaassistant.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CorporateTaxAdapter extends BaseAdapter {
	Context context;
	/**
	 * Starts empty, so getCount returns 0 before setTaxes is called.
	 */
	private List<CorporateTax> taxes = new ArrayList<CorporateTax>();
	private LayoutInflater inflater;

	public CorporateTaxAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference only; the list widget must be told the data changed before the new
	 * rows show.
	 */
	public void setTaxes(List<CorporateTax> taxes) {
		this.taxes = taxes;
	}

	@Override
	public int getCount() {
		return taxes.size();
	}

	@Override
	public Object getItem(int position) {
		return taxes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		CorporateTaxViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_corporate_tax, null);
			holder = new CorporateTaxViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CorporateTaxViewHolder) convertView.getTag();
		}

		CorporateTax tax = taxes.get(position);
		// Cleared first because the row may be recycled. Without this, a record with a missing
		// value would show the previous record's text.
		holder.taxDateText.setText("");
		holder.outputTaxText.setText("");
		holder.saleAmountBeforeTaxText.setText("");
		holder.saleAmountAfterTaxText.setText("");
		if (null != tax.TaxDate) {
			String date = FormatUtils.getDatePart(tax.TaxDate);
			holder.taxDateText.setText(date);
		}
		// Amounts show only when non-empty. They are formatted by FormatUtils and followed by the
		// 万元 unit (ten thousand yuan), so the displayed figure is in that unit.
		if (null != tax.OutPutTax && StringUtils.isNotEmpty(tax.OutPutTax)) {
			String tax_out_number = FormatUtils.formatDecimal(tax.OutPutTax);
			holder.outputTaxText.setText(tax_out_number + "万元");
		}
		if (null != tax.SaleAmountBeforeTax && StringUtils.isNotEmpty(tax.SaleAmountBeforeTax)) {
			String sale_amount_number = FormatUtils.formatDecimal(tax.SaleAmountBeforeTax);
			holder.saleAmountBeforeTaxText.setText(sale_amount_number + "万元");
		}
		if (null != tax.SaleAmountAfterTax && StringUtils.isNotEmpty(tax.SaleAmountAfterTax)) {
			String sale_amount_after_number = FormatUtils.formatDecimal(tax.SaleAmountAfterTax);
			holder.saleAmountAfterTaxText.setText(sale_amount_after_number + "万元");
		}
		// Tax type is written on every bind, so unlike the fields above it needs no reset.
		holder.taxTypeText.setText(StringUtils.isEmpty(tax.TaxType) ? "" : tax.TaxType);
		holder.numberText.setText((position + 1) + "");

		//点击事件
		holder.deleteButton.setOnClickListener(new CorporateTaxDeleteListener(this, tax));
		// The listeners carry the record, not the index, so a click acts on the object bound to
		// this row even if positions shift.
		holder.editButton.setOnClickListener(new CorporateTaxEditListener(this, tax));
		return convertView;
	}

	class CorporateTaxViewHolder {
		LinearLayout deleteButton;
		LinearLayout editButton;

		TextView numberText;
		TextView taxDateText;
		TextView taxTypeText;
		TextView outputTaxText;
		TextView saleAmountBeforeTaxText;
		TextView saleAmountAfterTaxText;

		public CorporateTaxViewHolder(View convertView) {
			deleteButton = (LinearLayout) convertView.findViewById(R.id.lv_delete);
			editButton = (LinearLayout) convertView.findViewById(R.id.lv_edit);
			numberText = (TextView) convertView.findViewById(R.id.aptitudeNo);
			taxDateText = (TextView) convertView.findViewById(R.id.tv_TaxDate);
			taxTypeText = (TextView) convertView.findViewById(R.id.tv_TaxType);
			outputTaxText = (TextView) convertView.findViewById(R.id.tv_OutPutTax);
			saleAmountBeforeTaxText = (TextView) convertView.findViewById(R.id.tv_SaleAmountBeforeTax);
			saleAmountAfterTaxText = (TextView) convertView.findViewById(R.id.tv_SaleAmountAfterTax);
		}
	}

}
