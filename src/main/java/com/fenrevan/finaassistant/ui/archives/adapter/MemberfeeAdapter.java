/*
 * Binds company membership-fee records to rows showing the platform name, payment year and fee
 * amount, with delete and edit controls. Both controls get listeners built from the row index. The
 * delete listener asks the activity to show its delete dialog. The edit listener opens a detail
 * screen with the record and reads ids from the activity.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.ArchivesMemberfeeListsActivity;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyMemberFeeInfo;
import com.fenrevan.finaassistant.utils.FormatUtils;

import java.util.List;

public class MemberfeeAdapter extends BaseAdapter {
	/**
	 * Package-visible, like memberFees, so the listeners can reach the activity's fields and
	 * methods and look up records by index.
	 */
	ArchivesMemberfeeListsActivity activity;
	List<CompanyMemberFeeInfo> memberFees;
	private LayoutInflater inflater;

	public MemberfeeAdapter(ArchivesMemberfeeListsActivity activity, List<CompanyMemberFeeInfo> memberFees) {
		this.activity = activity;
		this.memberFees = memberFees;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return memberFees.size();
	}

	@Override
	public Object getItem(int position) {
		return memberFees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		MemberfeeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_archives_company_memberfee, null);
			holder = new MemberfeeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MemberfeeViewHolder) convertView.getTag();
		}

		CompanyMemberFeeInfo memberFee = memberFees.get(position);
		// Each text is set on every bind, with an empty string when the value is missing, so
		// recycled rows never keep old text.
		holder.platformNameText.setText(TextUtils.isEmpty(memberFee.NetworkPlatformName) ? "" : memberFee.NetworkPlatformName);
		// The 年 suffix is added only when a year is present, so a missing year shows nothing
		// rather than the suffix alone.
		holder.paymentYearText.setText(TextUtils.isEmpty(memberFee.PaymentYear) ? "" : memberFee.PaymentYear + "年");
		// The amount is formatted by FormatUtils and followed by 元; an empty or null amount shows
		// blank.
		holder.feeAmountText.setText((TextUtils.isEmpty(memberFee.MembershipFeeAmount) ? "" : FormatUtils.formatDecimal(memberFee.MembershipFeeAmount) + "元"));

		// Indices are captured at bind time and match only while the list stays as it was when
		// this row was bound.
		holder.deleteButton.setOnClickListener(new MemberfeeDeleteListener(this, position));
		holder.editButton.setOnClickListener(new MemberfeeInfoListener(this, position));
		return convertView;
	}

	class MemberfeeViewHolder {
		private TextView platformNameText;
		private TextView paymentYearText;
		private TextView feeAmountText;
		private LinearLayout deleteButton;
		private LinearLayout editButton;

		public MemberfeeViewHolder(View convertView) {
			platformNameText = (TextView) convertView.findViewById(R.id.NetworkPlatformName_value);
			paymentYearText = (TextView) convertView.findViewById(R.id.PaymentYear_value);
			feeAmountText = (TextView) convertView.findViewById(R.id.MembershipFeeAmount_value);
			deleteButton = (LinearLayout) convertView.findViewById(R.id.lv_delete);
			editButton = (LinearLayout) convertView.findViewById(R.id.lv_edit);
		}
	}

}
