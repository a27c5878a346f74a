/*
 * Binds credit applications to rows showing product type, name, state, creation day, amount and
 * term, and sends row taps to one of two screens. Each bind attaches an ApplyItemClickListener
 * that first calls isClickAllowed, a check shared by all rows, and then openApply, which reads the
 * fragment's updating flag to pick the screen.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.MaterailPhotoActivity;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.fragment.ApplyFragment;

import java.text.DecimalFormat;
import java.util.List;

public class ApplyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Apply.ApplyInfo> applies;
	private Context context;
	private static final int DEFAULT_LIMIT = 10;

	private ApplyFragment fragment;

	public ApplyListAdapter(Context context, List<Apply.ApplyInfo> applies,
			ApplyFragment fragment) {
		this.inflater = LayoutInflater.from(context);
		this.applies = applies;
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return applies.size();
	}

	@Override
	public Object getItem(int i) {
		return applies.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ApplyItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_lv_apply, null);

			holder = new ApplyItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (ApplyItemHolder) view.getTag();
		}

		final Apply.ApplyInfo apply = applies.get(i);

		holder.typeIcon.setImageResource(getTypeIcon(apply.FundProductType));

		holder.nameView.setText(apply.ProductName);

		holder.stateIcon.setImageResource(getStateIcon(apply.ApproveStatus));

		// CreateTime must hold at least ten characters or substring throws; only the first ten are
		// shown, such as the date part of a yyyy-MM-ddTHH:mm:ss text.
		holder.timeView.setText(apply.CreateTime.substring(0, 10));
		holder.moneyView.setText(formatMoney((double) apply.ApplicationQuota));
		holder.termView.setText(apply.ApplicationDeadline + "");

		holder.rootView.setOnClickListener(new ApplyItemClickListener(this, apply));
		return view;
	}

	/**
	 * Starts at construction time, so a tap within 500 ms of creating the adapter is refused.
	 */
	private long lastClickTime = System.currentTimeMillis();

	final boolean isClickAllowed() {
		long currentTime = System.currentTimeMillis();
		// Every call, allowed or not, moves lastClickTime to now, so a tap must come more than 500
		// ms after the previous tap, not after the last accepted one. With a previous tap at 0 ms,
		// a tap at 600 passes, one at 900 fails, and one at 1300 fails too, being only 400 after
		// 900.
		if (currentTime - lastClickTime > 500) {
			lastClickTime = currentTime;
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	void openApply(Apply.ApplyInfo apply) {
		// While the fragment is updating, the whole ApplyInfo goes to the detail screen; otherwise
		// only the ids, name and status go to the photo screen.
		if (fragment.updating) {
			Intent detail = new Intent(context, ApplyDetailActivity.class);
			detail.putExtra("ApplyInfo", apply);
			context.startActivity(detail);
		} else {
			Intent photo = new Intent(context, MaterailPhotoActivity.class);
			photo.putExtra("CreditApplicationId", apply.CreditApplicationId);
			photo.putExtra("ApplyProductName", apply.ProductName);
			photo.putExtra("FundProductId",apply.FundProductId);
			photo.putExtra("ApproveStatus", apply.ApproveStatus);
			context.startActivity(photo);
		}
	}

	private int getTypeIcon(int type) {
		int icon = 0;
		// Codes 0 through 5 each map to a product-type icon; any other code falls back to the
		// launcher icon.
		switch (type) {
		case 0:
			icon = R.drawable.product_type_small_qi;
			break;
		case 1:
			icon = R.drawable.product_type_small_ge;
			break;
		case 2:
			icon = R.drawable.product_type_small_guo;
			break;
		case 3:
			icon = R.drawable.product_type_small_piao;
			break;
		case 4:
			icon = R.drawable.product_type_small_fang;
			break;
		case 5:
			icon = R.drawable.product_type_small_che;
			break;
		default:
			icon = R.drawable.ic_launcher;
			break;
		}
		return icon;
	}

	public int getStateIcon(int type) {
		int icon = 0;
		// Status 7 gets the yes icon, -1, -5 and -6 get the no icon, and every other value,
		// including 0, gets the unfinished icon.
		if (type == 7) {
			icon = R.drawable.ic_apply_state_yes;
		} else if (type == -1 || type == -5 || type == -6) {
			icon = R.drawable.ic_apply_state_no;
		} else {
			icon = R.drawable.ic_apply_state_no_finish;
		}

		return icon;
	}

	public String formatMoney(double pays) {
		// Groups by thousands and keeps at most two decimals, dropping trailing zeros: in a
		// comma-grouping locale 1234567.5 gives 1,234,567.5 and 1000.0 gives 1,000.
		java.text.DecimalFormat df = new java.text.DecimalFormat(
				"###,###,###.##");
		String money = df.format(pays);
		return money;
	}

	private class ApplyItemHolder {
		private View rootView;
		private ImageView typeIcon;
		private TextView nameView;
		private ImageView stateIcon;
		private TextView timeView;
		private TextView moneyView;
		private TextView termView;

		public ApplyItemHolder(View v) {
			rootView = v.findViewById(R.id.rl_apply_root);
			typeIcon = (ImageView) v.findViewById(R.id.iv_apply_type);
			nameView = (TextView) v.findViewById(R.id.tv_apply_name);
			stateIcon = (ImageView) v.findViewById(R.id.iv_apply_state);
			timeView = (TextView) v.findViewById(R.id.tv_apply_time);
			moneyView = (TextView) v.findViewById(R.id.tv_apply_money);
			termView = (TextView) v.findViewById(R.id.tv_apply_term);
		}
	}
}
