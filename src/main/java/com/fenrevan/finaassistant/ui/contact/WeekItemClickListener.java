/*
 * Flips the check image on the tapped weekday row of the period picker. When the rows come from
 * WeekAdapter, which keeps one view per day, the toggled state stays with that day.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenrevan.finaassistant.R;

// 点击时切换选中状态
class WeekItemClickListener implements AdapterView.OnItemClickListener {
	final CirculationPeriodActivity activity;
	
	WeekItemClickListener(CirculationPeriodActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The image is found inside the tapped row view, so the toggle needs no adapter data.
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_week);
		if (imageView.isSelected()) {
			imageView.setSelected(false);
		} else {
			imageView.setSelected(true);
		}
	}

}
