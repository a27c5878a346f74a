/*
 * Walks a first-time user through a three-step tip screen, driven only by taps on tv_kown. Each
 * tap raises a counter: the first tap hides ll_one and shows the first picture in iv_pic, and the
 * second tap swaps in another picture. The third tap stores a per-user flag and closes the page.
 * Back presses are ignored, so the third tap is the only way out.
 */
package com.fenrevan.finaassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

/**
 * 登陆后第一次申请详情
 * 
 */
public class ApplyDetailTipActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_kown;
	private View v_excessive;
	private ImageView iv_pic;
	private View ll_one;
	/**
	 * Counts taps on tv_kown; only the values 1, 2 and 3 do anything, and the activity finishes at
	 * 3.
	 */
	private int i = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_apply_detail_tip);
		initViews();
	}

	private void initViews() {
		iv_pic = (ImageView) findViewById(R.id.apply_detail_tip_iv_pic);
		tv_kown = (TextView) findViewById(R.id.apply_detail_tip_tv_kown);
		v_excessive = findViewById(R.id.apply_detail_tip_v_excessive);
		ll_one = findViewById(R.id.apply_detail_tip_ll_one);

		tv_kown.setOnClickListener(this);
	}

	/**
	 * Left empty so the back key does nothing while the tips are showing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_detail_tip_tv_kown:
			i++;
			if (i == 1) {
				v_excessive.setVisibility(View.VISIBLE);
				ll_one.setVisibility(View.GONE);
				iv_pic.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"drawable://2130837541", iv_pic);
			} else if (i == 2) {
				ImageLoader.getInstance().displayImage(
						"drawable://2130837542", iv_pic);
			} else if (i == 3) {
				// The stored user id becomes the key under which false is written to
				// USERFIRSTAPPLY, so the flag is kept separately for each user.
				String id = PreferenceUtils.getString(this, "UserInfo", "USERID", "");
				PreferenceUtils.putBoolean(this, "USERFIRSTAPPLY", id, false);
				finish();
			}

			break;

		default:
			break;
		}
	}

}
