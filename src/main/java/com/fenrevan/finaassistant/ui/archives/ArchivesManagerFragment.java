/*
 * Shows the credit archive home screen: a completion progress wheel above a grid of five entries.
 * The root view is inflated once and reused. Each time the view is created, and when request 0
 * returns RESULT_OK, it reloads the progress data through requestManager. The data goes to the
 * ArchivesProgressCallback created with this fragment. Tapping a grid entry opens the matching
 * activity, mostly passing the logged-in user ID, read from preferences, as CustomerPersonInfoId.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.adapter.MaterialfileAdapter;
import com.fenrevan.finaassistant.ui.contact.OnlineMaterialsActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.ProgressWheel;

/**
 * 信用档案Fragment
 */
public class ArchivesManagerFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton, helpButton;
	private TextView titleView;
	ProgressWheel progressWheel;
	TextView progressText;
	private GridView gridView;
	private MaterialfileAdapter adapter;
	private View rootView;

	/**
	 * The callback is built when the field is initialised and receives this fragment for both
	 * constructor parameters.
	 */
	private ResponseCallback requestCallback = new ArchivesProgressCallback(
			this, this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only on the first call; later calls reuse it, so initViews
		// runs once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ac_info, container, false);
			initViews();
		}

		// A reused root view may still be attached to its previous container. Detaching it first
		// avoids the exception Android throws when a view that already has a parent is added
		// again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// This runs on every view creation, so the progress is refreshed each time the fragment is
		// shown again.
		loadData();// 加载进度数据
		return rootView;
	}

	/**
	 * 加载档案进度数据
	 */
	private void loadData() {
		// The user ID is read from the "UserInfo" preferences under "USERID", falling back to an
		// empty string; 20 is the request code handed to the callback.
		requestManager.get(
				ApiUrls.getInputIntegrityUrl(
						PreferenceUtils.getString(getActivity(), "UserInfo", "USERID",
								""), true, ""), 20,
				requestCallback);
	}

	// 初始化视图
	private void initViews() {
		backButton = (ImageView) rootView.findViewById(R.id.top_back);
		titleView = (TextView) rootView.findViewById(R.id.top_title);
		// Padding is in dp and converted to pixels, so the tap area is the same on every density.
		backButton.setPadding(DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F),
				DensityUtils.dpToPx(getActivity(), 10.0F),
				DensityUtils.dpToPx(getActivity(), 18.0F));
		titleView.setText("信用档案");

		helpButton = (ImageView) rootView.findViewById(R.id.iv_help);
		helpButton.setVisibility(View.GONE);

		progressWheel = (ProgressWheel) rootView
				.findViewById(R.id.progressWheel);
		progressText = (TextView) rootView.findViewById(R.id.tv_progress_text);
		// Colors the wheel light blue with a white bar and text, to match the header background.
		progressWheel.setRimColor(Color.parseColor("#A1D6FE"));
		progressWheel.setBarColor(Color.WHITE);
		progressWheel.setContourColor(Color.parseColor("#A1D6FE"));
		progressWheel.setTextColor(Color.WHITE);

		gridView = (GridView) rootView.findViewById(R.id.gridView);
		adapter = new MaterialfileAdapter(getActivity());
		gridView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			((MainActivity) getActivity()).toggleDrawer();
			break;
		}
	}

	/**
	 * 设置进度文本框的字号
	 * 
	 */
	public SpannableString createSpannable(Context context, String text,
			int textSize) {
		// The absolute size is applied only to the last character. For example, "85%" with
		// textSize 12 renders only "%" at 12sp, converted to pixels, and the digits keep the
		// view's size.
		SpannableString span = new SpannableString(text);
		span.setSpan(
				new AbsoluteSizeSpan(DensityUtils.spToPx(context, textSize)),
				text.length() - 1, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return span;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Progress is reloaded only for request code 0 with RESULT_OK.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Positions follow the grid's order. Positions 0, 1, 2 and 4 pass the stored user ID,
		// while the gallery at 3 gets no extras.
		switch (position) {
		case 0:// 基本信息
			intent.setClass(getActivity(), CoreDataActivity.class);
			intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(
					getActivity(), "UserInfo", "USERID", ""));
			intent.putExtra("backType", 0);
			break;
		case 1:// 关联企业信息
			intent.setClass(getActivity(), RelateCompanyInfoActivity.class);
			intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(
					getActivity(), "UserInfo", "USERID", ""));
			break;
		case 2:// 个人信息
			intent.setClass(getActivity(), PersonalInfoActivity.class);
			intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(
					getActivity(), "UserInfo", "USERID", ""));
			break;
		case 3:// 档案图库
			intent.setClass(getActivity(), ArchivesGalleryActivity.class);
			break;
		case 4:// 在线资料
			intent.setClass(getActivity(), OnlineMaterialsActivity.class);
			intent.putExtra("InState", 2);
			intent.putExtra("CreditApplicationId", "");
			intent.putExtra("CustomerPersonInfoId", PreferenceUtils.getString(
					getActivity(), "UserInfo", "USERID", ""));
			break;
		}
		// The screen is opened with startActivity, so no result comes back to onActivityResult
		// from these launches.
		startActivity(intent);
	}
}
