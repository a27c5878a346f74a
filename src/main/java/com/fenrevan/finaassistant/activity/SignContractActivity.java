/*
 * Shows the contracts of one credit application as a list and opens a detail screen for the tapped
 * contract. onCreate builds the views first, then initData binds ContractAdapter to
 * contractPhotoList and sends the GET for the application id taken from the launching intent; the
 * reply is handled by contractCallback. Tapping a row passes that row's entry and the application
 * to SignContractDetailActivity, and an OK result from it reloads the list.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.ContractAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.Apply;
import com.fenrevan.finaassistant.entity.SignInfoContractPhotos;
import com.fenrevan.finaassistant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *	签约材料二级页面activity
 */
public class SignContractActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener {
	private ImageView backButton;
	private TextView titleView;
	
	private ListView listView;
	RelativeLayout loadingView;
	RelativeLayout emptyView;
	TextView emptyPromptText;
	
	ContractAdapter contractAdapter;
	
	private Apply.ApplyInfo applyInfo;
	SignInfoContractPhotos contractPhotos;
	List<SignInfoContractPhotos.SignContractPhoto> contractPhotoList = new ArrayList<SignInfoContractPhotos.SignContractPhoto>();
	
	/**
	 * One tag is shared by every contract request, so onDestroy can cancel whichever one is still
	 * pending.
	 */
	private static final String REQUEST_TAG = "SignContractActivity.Get";
	/**
	 * Built once per activity instance and reused for the first load, each retry and each refresh
	 * after the detail screen.
	 */
	private JsonCallback<SignInfoContractPhotos> contractCallback = new ContractPhotosCallback(this,this,SignInfoContractPhotos.class);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_sign_contract);
		
		// Views are looked up first because initData attaches the adapter to listView.
		initViews();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils
				.dpToPx(this, 10f), DensityUtils.dpToPx(this, 9f), DensityUtils.dpToPx(
						this, 10f), DensityUtils.dpToPx(this, 11f));
		titleView.setText("借款签约合同");
		backButton.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.lv_list);
		loadingView = (RelativeLayout) findViewById(R.id.view_loading);
		emptyView = (RelativeLayout) findViewById(R.id.layout_prompt_empty);
		emptyPromptText = (TextView) findViewById(R.id.tv_prompt_empty_text);
		emptyPromptText.setOnClickListener(this);
		// Starts disabled, so the retry branch in onClick is reachable only after something
		// enables this view.
		emptyPromptText.setEnabled(false);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		contractAdapter = new ContractAdapter(this, contractPhotoList);
		listView.setAdapter(contractAdapter);
		listView.setOnItemClickListener(this);
		
		//获取申请信息
		applyInfo = (Apply.ApplyInfo) this.getIntent().getExtras().get("ApplyInfo");
		//请求合同列表数据
		requestContracts(applyInfo.CreditApplicationId);
	}
	
	/**
	 * 请求合同列表信息
	 * @param applyId 申请Id
	 */
	private void requestContracts(String applyId){
		// Builds the URL from the application id and sends it under REQUEST_TAG; the result
		// arrives through contractCallback, not as a return value.
		requestManager.get(ApiUrls.getSignInfoContractPhotosUrl(applyId), REQUEST_TAG, contractCallback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_prompt_empty_text:
			// Retry shows the spinner and hides the empty prompt before it reissues the same
			// request.
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			requestContracts(applyInfo.CreditApplicationId);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//跳转到签约合同详情界面
		Intent intent = new Intent(this,SignContractDetailActivity.class);
		// The tapped entry and the application go as extras that SignContractDetailActivity reads
		// back under the same keys, "Datas" and "ApplyInfo".
		intent.putExtra("Datas", contractPhotoList.get(position));
		intent.putExtra("ApplyInfo", applyInfo);
		// Request code 10 is matched in onActivityResult. The detail screen sets RESULT_OK after
		// it saves a new photo or after one of its own preview screens returns OK.
		startActivityForResult(intent, 10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(10 == requestCode && Activity.RESULT_OK == resultCode){
			//刷新合同列表
			loadingView.setVisibility(View.VISIBLE);
			requestContracts(applyInfo.CreditApplicationId);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops any contract request still pending under this tag before the activity is torn
		// down.
		requestManager.cancel(REQUEST_TAG);
		super.onDestroy();
	}
	
}
