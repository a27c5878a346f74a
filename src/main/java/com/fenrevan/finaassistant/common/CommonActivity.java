package com.fenrevan.finaassistant.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.fragment.AboutWebViewFragment;
import com.fenrevan.finaassistant.fragment.AppVersionFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ModifyNameFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.PCCFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.VocationFragment;
import com.fenrevan.finaassistant.ui.product.fragment.SentEmailFragment;

/**
 * 通用页面：按 intent 的 "fg_key" 选出要显示的 Fragment，其余 extras 作为该 Fragment 的参数。
 * 0 省市县选择，1 行业选择，2 修改姓名，3 / 9 网页（按 "title"），5 关于APP，8 发送材料到邮箱。
 * 选择类 Fragment 通过 setResult 把结果交回调用方。
 */
public class CommonActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回键监听：显示中的 Fragment 实现它时，返回由 Fragment 自己处理（如返回上一级列表）。
	 */
	public interface BackPressListener {
		void onBack();
	}

	private TextView titleView;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_common);
		ImageView backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		backButton.setOnClickListener(this);
		findViewById(R.id.tv_top_right).setVisibility(View.GONE);

		fragment = createFragment(getIntent().getIntExtra("fg_key", -1));
		if (fragment == null) {
			finish();
			return;
		}
		Bundle args = getIntent().getExtras();
		fragment.setArguments(args == null ? new Bundle() : args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
	}

	private Fragment createFragment(int key) {
		switch (key) {
		case 0:
			return new PCCFragment();
		case 1:
			return new VocationFragment();
		case 2:
			return new ModifyNameFragment();
		case 3:
		case 9:
			return new AboutWebViewFragment();
		case 5:
			return new AppVersionFragment();
		case 8:
			return new SentEmailFragment();
		default:
			return null;
		}
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTopTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (fragment instanceof BackPressListener) {
			((BackPressListener) fragment).onBack();
		} else {
			super.onBackPressed();
		}
	}
}
