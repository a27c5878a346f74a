package com.fenrevan.finaassistant.ui.sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.sign.SignInLocationActivity;
import com.fenrevan.finaassistant.ui.sign.bean.SignInList;
import com.fenrevan.finaassistant.utils.DateUtils;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * 签到记录列表：签到时间和地址，点击查看签到位置
 */
public class SignInAdapter extends BaseAdapter {

	private final Context context;
	private final List<SignInList> signs;
	/** true 显示日期和时间(签到记录)，false 只显示时间(当日签到) */
	private final boolean showDate;

	public SignInAdapter(Context context, List<SignInList> signs, boolean showDate) {
		this.context = context;
		this.signs = signs;
		this.showDate = showDate;
	}

	@Override
	public int getCount() {
		return signs.size();
	}

	@Override
	public Object getItem(int position) {
		return signs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_sign_in, parent, false);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SignInList sign = signs.get(position);
		String time = "";
		if (StringUtils.isNotEmpty(sign.CreateTime)) {
			time = DateUtils.parseDate(sign.CreateTime, DateUtils.ISO_DATE_TIME_FORMAT,
					showDate ? DateUtils.DATE_TIME_MINUTE_FORMAT : DateUtils.TIME_FORMAT);
		}
		holder.timeText.setText(time);
		holder.addressText.setText(StringUtils.isEmpty(sign.Address) ? "" : sign.Address);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SignInLocationActivity.class);
				intent.putExtra("Latitude", sign.Latitude);
				intent.putExtra("Longitude", sign.Longitude);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView timeText;
		TextView addressText;
	}
}
