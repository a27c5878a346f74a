/*
 * Loads and shows the credit result for one application whose id comes from the launching Intent.
 * onCreate binds the views, then initData issues a GET tagged DATA_TAG using the shared
 * resultCallback. Pulling the SwipeRefreshLayout repeats the same request, the back image finishes
 * the activity, and onDestroy cancels anything still running under the tag.
 */
package com.fenrevan.finaassistant.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.CreditResult;
import com.fenrevan.finaassistant.entity.CreditResultInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;

public class CreditResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

	private static final String DATA_TAG = "CreditResultActivity.GET_DATA";
	private TextView topTitleView;
	private ImageView topBackImage;
	private Context context;
	private String creditApplicationId;
	/**
	 * Public and starts as an empty CreditResultInfo rather than null.
	 */
	public CreditResultInfo resultInfo=new CreditResultInfo();

	
	
	View loadingView;
	
	TextView resultAmountView;
	TextView resultPeriodView;
	TextView resultDateView;
	TextView resultNoteView;
	LinearLayout resultContainer;
	
	SwipeRefreshLayout refreshLayout;
	LoadingUtil loadingUtil;

	/**
	 * Built once with this activity and reused for the first load and for every refresh.
	 */
	private JsonCallback<CreditResult> resultCallback=new CreditResultCallback(this, this, CreditResult.class);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditresultlist);
		
		initViews();
		
		// context is assigned in initViews, so initData must run after it; otherwise LoadingUtil
		// would receive null.
		initData();
		
	}
	
	private void initData() {
		creditApplicationId=getIntent().getStringExtra("CreditApplicationId");
		loadingUtil = new LoadingUtil(context);
		loadResult(creditApplicationId);
	}

	/**
	 * Builds the URL from the id on each call; onRefresh passes the id that initData saved.
	 */
	private void loadResult(String creditApplicationId) {
		String url=ApiUrls.getCreditApplicationGeneralUrl(creditApplicationId);
		requestManager.get(url, DATA_TAG, resultCallback);
	}

	private void initViews() {
		context=this;
		initTopBar();
		
		resultContainer=(LinearLayout)findViewById(R.id.lv_content);
		resultAmountView=(TextView)findViewById(R.id.resultmount);
		resultPeriodView=(TextView)findViewById(R.id.resultperiod);
		resultDateView=(TextView)findViewById(R.id.resultdate);
		resultNoteView=(TextView)findViewById(R.id.resultnote);
		
		loadingView=findViewById(R.id.rl_apply_loading);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		// The refresh spinner cycles through three stock holo blue colours.
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_blue_dark, android.R.color.holo_blue_bright);
		refreshLayout.setOnRefreshListener(this);
	
	}

	private void initTopBar() {
		topTitleView=(TextView)findViewById(R.id.top_title);
		topBackImage=(ImageView)findViewById(R.id.top_back);
		topTitleView.setText("授信结果");
		topBackImage.setImageResource(R.drawable.arrow_topback);
		topBackImage.setPadding(DensityUtils.dpToPx(this, 10),DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		topBackImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so every other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadResult(creditApplicationId);
	}

	@Override
	protected void onDestroy() {
		
		// Cancels any request still running under DATA_TAG before the base class tears down.
		requestManager.cancel(DATA_TAG);
		super.onDestroy();
	}
}
