package com.fenrevan.finaassistant.activity.promotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.entity.Promotion;
import com.fenrevan.finaassistant.entity.ShakeResult;
import com.fenrevan.finaassistant.utils.DensityUtils;

/**
 * 一期活动：先显示活动详情（PromotionDetailFragment），参加后摇一摇（ShakeFragment），
 * 最后显示活动结果（PromotionResultFragment）。intent 参数 "promotion" 为 Promotion.PromotionCell。
 */
public class PromotionActivity extends BaseActivity implements View.OnClickListener {

	Promotion.PromotionCell promotion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_common);
		promotion = (Promotion.PromotionCell) getIntent().getSerializableExtra("promotion");
		ImageView backButton = (ImageView) findViewById(R.id.top_back);
		TextView titleView = (TextView) findViewById(R.id.top_title);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9),
				DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		backButton.setOnClickListener(this);
		findViewById(R.id.tv_top_right).setVisibility(View.GONE);
		titleView.setText(promotion == null ? "活动" : promotion.getPromotionName());
		showFragment(new PromotionDetailFragment());
	}

	/**
	 * 参加活动：进入摇一摇
	 */
	void showShake() {
		showFragment(new ShakeFragment());
	}

	/**
	 * 显示活动结果：摇奖返回的 ShakeResult，或查询到的结果 json（没有结果时为 "null"）
	 */
	void showResult(ShakeResult result, String resultJson) {
		PromotionResultFragment fragment = new PromotionResultFragment();
		fragment.setResult(result, resultJson);
		showFragment(fragment);
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}
}
