/*
 * Pages a fixed list of prepared guidance views and, on the last page, wires the start button to
 * GuidanceActivity.openMainActivity. instantiateItem returns each page view itself as its key,
 * which isViewFromObject then compares by identity.
 */
package com.fenrevan.finaassistant.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.GuidanceActivity;

import java.util.List;

public class GuidanceViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<View> pages;
	private GuidanceActivity activity;

	public GuidanceViewPagerAdapter(List<View> pages, GuidanceActivity activity) {
		super();
		this.pages = pages;
		this.activity = activity;
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pages.get(arg1));
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		// Only when the last page is added is the start button looked up, through the whole pager
		// container, and given this adapter as its click handler.
		if (position == pages.size() - 1) {
			Button btnStart = (Button) container
					.findViewById(R.id.iv_start_main);
			btnStart.setOnClickListener(this);
		}
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void onClick(View v) {
		activity.openMainActivity();
	}

}
