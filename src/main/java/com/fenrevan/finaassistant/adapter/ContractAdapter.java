package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.SignInfoContractPhotos;

import java.util.List;

/**
 * 借款签约合同列表：每行显示合同名称和已上传的照片数量
 */
public class ContractAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SignInfoContractPhotos.SignContractPhoto> contracts;

	public ContractAdapter(Context context, List<SignInfoContractPhotos.SignContractPhoto> contracts) {
		this.inflater = LayoutInflater.from(context);
		this.contracts = contracts;
	}

	@Override
	public int getCount() {
		return contracts.size();
	}

	@Override
	public Object getItem(int position) {
		return contracts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContractViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_contract, parent, false);
			holder = new ContractViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContractViewHolder) convertView.getTag();
		}
		SignInfoContractPhotos.SignContractPhoto contract = contracts.get(position);
		holder.nameText.setText(contract.ContractName);

		// 合同下各类附件的照片总数
		int count = 0;
		if (contract.ContractAttachments != null) {
			for (SignInfoContractPhotos.ContractAttachments attachments : contract.ContractAttachments) {
				if (attachments.Attachments != null) {
					count += attachments.Attachments.size();
				}
			}
		}
		if (count == 0) {
			holder.valueText.setText("暂无材料");
			holder.valueText.setTextColor(Color.parseColor("#C7C7C7"));
		} else {
			holder.valueText.setText(count + "");
			holder.valueText.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	private static class ContractViewHolder {
		TextView nameText; // 合同名称
		TextView valueText; // 照片数量

		ContractViewHolder(View rootView) {
			nameText = (TextView) rootView.findViewById(R.id.tv_name);
			valueText = (TextView) rootView.findViewById(R.id.tv_value);
		}
	}
}
