/*
 * Shows one loan product passed in the "Product" extra: a header with logo, praise count, name,
 * advertising words and type icon, four tabs backed by fragments in one container, an apply button
 * and a questionnaire button. Clicks route through onClick: tabs go to selectTab and showFragment,
 * praise posts a request, apply launches company choice, and the questionnaire button starts
 * queryLocation. ProductLocationListener is registered in fillProductData and unregistered in
 * onDestroy, and it shares the locating flag, the questionnaire button and netCallback with this
 * activity. openQuestionnaire builds its JSON payload from the stored user and location prefs.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.apply.ChoiceCompanyMainActivity;
import com.fenrevan.finaassistant.ui.h5.activity.H5JIMUActivity;
import com.fenrevan.finaassistant.ui.product.bean.ProductList;
import com.fenrevan.finaassistant.ui.product.fragment.InfoFragment;
import com.fenrevan.finaassistant.ui.product.fragment.MaterialFragment;
import com.fenrevan.finaassistant.ui.product.fragment.ParamsFragment;
import com.fenrevan.finaassistant.ui.product.fragment.QuestionFragment;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.H5Utils;
import com.fenrevan.finaassistant.utils.MyApplication;


import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Tag for the reverse-geocode GET; ProductLocationListener sends its own lookup with the same
	 * literal string, so changing one means changing both.
	 */
	private static final String GET_POSITION_TAG = "ProductDetailsActivity.GET_POSITION";
	/**
	 * Tag for the praise POST sent from onClick.
	 */
	private static final String GET_PRISE_TAG = "ProductDetailsActivity.GET_PRISE";
	

	/**
	 * Cast from the "Product" extra in onCreate before initViews, which already reads its
	 * AllowApply and QuestionaireUrl.
	 */
	private ProductList.ProductItem product;

	private View zanLayout, productGroup, paramsLayout, infoLayout,
			materialLayout, questionLayout;
	private TextView applyButton;
	
	/**
	 * Package-private so ProductLocationListener can re-enable it; its enabled state is the guard
	 * against starting a second location query.
	 */
	View questionnaireButton;

	private ParamsFragment paramsFragment;
	private InfoFragment infoFragment;
	/** 常见问题 */
	private QuestionFragment questionFragment;
	/** 应备材料 */
	private MaterialFragment materialFragment;
	/** 返回 */
	private ImageView backButton;
	/** 标题 */
	private TextView titleView;

	ImageView zanIcon;
	TextView zanCountText;

	private ImageView logoImage, typeIcon, paramsIcon, infoIcon, materialIcon,
			questionIcon;
	private TextView nameText, descText, paramsText, infoText, materialText,
			questionText;
	/** 单选radio */
	private LinearLayout radioContainer;
	/**
	 * Index order params, info, material, question must match pressedIcons, normalIcons and the
	 * cases in showFragment.
	 */
	private ImageView[] tabIcons = new ImageView[4];
	private TextView[] tabTexts = new TextView[4];

	private int[] pressedIcons = { R.drawable.ic_product_param_press,
			R.drawable.ic_product_info_press,
			R.drawable.ic_product_material_press,
			R.drawable.ic_product_question_press };
	private int[] normalIcons = { R.drawable.ic_product_param_normal,
			R.drawable.ic_product_info_normal,
			R.drawable.ic_product_material_normal,
			R.drawable.ic_product_question_normal };

	/**
	 * Starts at 0 because onCreate shows the params fragment directly through showFragment(0),
	 * without going through selectTab.
	 */
	private int currentTab = 0;
	
	/**
	 * The error drawable is shown while loading, for an empty URI and on failure; images are
	 * cached in memory and on disk and rotated by their EXIF data.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_error)
	.showImageForEmptyUri(R.drawable.img_error)
	.showImageOnFail(R.drawable.img_error)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.resetViewBeforeLoading(true)
	.considerExifParams(true)
	.build();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_product_details);
		product = (ProductList.ProductItem) getIntent().getExtras().get("Product");
		// This AllowApply extra, default true, chooses between the apply and questionnaire
		// buttons; the product's own AllowApply only colours the apply button and gates its click.
		allowApply = getIntent().getBooleanExtra("AllowApply", true);
		// Views must be looked up before fillProductData writes to them, and both must happen
		// before the first fragment is shown.
		initViews();
		fillProductData();
		showFragment(0);
	}

	/**
	 * 填充数据
	 */
	private void fillProductData() {
		// ImageUrl is a relative path appended to the site root.
		String path = "http://www.loanapp.example/" + product.ImageUrl;
		ImageLoader.getInstance().displayImage(path,
				logoImage, imageOptions);
		try {
			// The count is shown only when it parses to a positive number, e.g. "12"; zero or a
			// negative value leaves the layout's text, and a non-numeric or null count lands in
			// the catch and shows "0".
			if (Integer.valueOf(product.PraiseCount) > 0)
				zanCountText.setText(StringUtils
						.isEmpty(product.PraiseCount) ? "0" : product.PraiseCount
						+ "");
		} catch (Exception e) {
			zanCountText.setText("0");
		}
		nameText.setText(product.ProductName);
		descText.setText(product.getAdvertisingWords());
		// A non-numeric ProductType makes Integer.valueOf throw here, outside the try above.
		typeIcon.setImageResource(getTypeIconRes(Integer
				.valueOf(product.ProductType)));
		
		// Registered here and unregistered in onDestroy; the app-wide client is only started
		// later, by queryLocation.
		MyApplication.locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 获取产品类型图片
	 */
	private int getTypeIconRes(int type) {
		int iconRes;
		switch (type) {
		case 0:
			iconRes = R.drawable.product_type_small_qi;
			break;
		case 1:
			iconRes = R.drawable.product_type_small_ge;
			break;
		case 2:
			iconRes = R.drawable.product_type_small_guo;
			break;
		case 3:
			iconRes = R.drawable.product_type_small_piao;
			break;
		case 4:
			iconRes = R.drawable.product_type_small_fang;
			break;
		case 5:
			iconRes = R.drawable.product_type_small_che;
			break;
		default:
			iconRes = R.drawable.ic_launcher;
			break;
		}
		return iconRes;
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("产品详情");
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		questionnaireButton = (View)findViewById(R.id.questionnaire);
		logoImage = (ImageView) findViewById(R.id.iv_product_info_logo);
		zanIcon = (ImageView) findViewById(R.id.iv_product_info_zan);
		zanCountText = (TextView) findViewById(R.id.tv_product_info_zanCount);
		typeIcon = (ImageView) findViewById(R.id.iv_product_info_type_icon);
		nameText = (TextView) findViewById(R.id.tv_product_info_name);
		descText = (TextView) findViewById(R.id.tv_product_info_desc);
		radioContainer = (LinearLayout) findViewById(R.id.ll_product_radio_container_2);
		productGroup = (View) findViewById(R.id.ll_product_group);
		paramsLayout = (View) findViewById(R.id.rl_product_params);
		infoLayout = (View) findViewById(R.id.rl_product_info);
		materialLayout = (View) findViewById(R.id.rl_product_material);
		questionLayout = (View) findViewById(R.id.rl_product_question);
		paramsIcon = (ImageView) findViewById(R.id.iv_product_parmas);
		infoIcon = (ImageView) findViewById(R.id.iv_product_info);
		materialIcon = (ImageView) findViewById(R.id.iv_product_material);
		questionIcon = (ImageView) findViewById(R.id.iv_product_question);
		paramsText = (TextView) findViewById(R.id.tv_product_parmas);
		infoText = (TextView) findViewById(R.id.tv_product_info);
		materialText = (TextView) findViewById(R.id.tv_product_material);
		questionText = (TextView) findViewById(R.id.tv_product_question);
		applyButton = (TextView) findViewById(R.id.tv_product_apply);
		
		// Only the colour changes here; onClick checks product.AllowApply again before launching.
		if(product.AllowApply)
			applyButton.setBackgroundColor(Color.parseColor("#46AFFF"));
		else
			applyButton.setBackgroundColor(Color.parseColor("#DBDBDB"));
		
		if(!TextUtils.isEmpty(product.QuestionaireUrl)){
			questionnaireButton.setVisibility(View.VISIBLE);
		}else{
			questionnaireButton.setVisibility(View.GONE);
		}
		
		// Net result: with allowApply true the questionnaire button is hidden and apply is shown;
		// with it false apply is hidden and the questionnaire button shows only for a non-empty
		// QuestionaireUrl, so neither button may appear.
		if(allowApply){
			questionnaireButton.setVisibility(View.GONE);
		}else{
			applyButton.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(product.QuestionaireUrl)){
				questionnaireButton.setVisibility(View.VISIBLE);
			}
		}

		zanLayout = (View) findViewById(R.id.rl_product_info_clickzan);
		backButton.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		paramsLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		materialLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		questionnaireButton.setOnClickListener(this);

		// Filled in the same index order as pressedIcons and normalIcons so selectTab can walk all
		// four by index.
		tabIcons[0] = paramsIcon;
		tabIcons[1] = infoIcon;
		tabIcons[2] = materialIcon;
		tabIcons[3] = questionIcon;
		tabTexts[0] = paramsText;
		tabTexts[1] = infoText;
		tabTexts[2] = materialText;
		tabTexts[3] = questionText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.top_back:
			this.finish();
			break;
		case R.id.rl_product_params:
			if (product != null) {
				selectTab(0);
			}
			break;
		case R.id.rl_product_info:
			if (product != null) {
				selectTab(1);
			}
			break;
		/** 应备材料 */
		case R.id.rl_product_material:
			if (product != null) {
				selectTab(2);
			}
			break;
		/** 常见问题 */
		case R.id.rl_product_question:
			if (product != null) {
				selectTab(3);
			}
			break;
		case R.id.tv_product_apply:
			// When the product disallows applying, the grey button stays clickable but does
			// nothing. The channel is copied from this activity's own intent as a string extra.
			if (product.AllowApply) {
				Intent intent = new Intent(this,
						ChoiceCompanyMainActivity.class);
				intent.putExtra("FundProductId", product.FundProductId);
				intent.putExtra("isRobot", false);
				intent.putExtra("CreateChannel", getIntent().getStringExtra("CreateChannel"));
				startActivity(intent);
			}
			break;
		case R.id.rl_product_info_clickzan:
			if (product != null){
				// zanClicked is set before the POST is sent, so while it stays set, further taps
				// send nothing, even while the request is pending.
				if (!zanClicked) {
					zanClicked = !zanClicked ? true : false;
					// The product id travels in the URL path; the body is null.
					requestManager.post("http://www.loanapp.example/API/FundProduct2/AddPraise/" + product.FundProductId, null, GET_PRISE_TAG, netCallback);
				}
			}
			break;
		case R.id.questionnaire:
			// Disabling the button before queryLocation blocks double taps until
			// ProductLocationListener re-enables it.
			if(questionnaireButton.isEnabled()){
				questionnaireButton.setEnabled(false);
				queryLocation();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择一个tab，控制radio组图标文字
	 */
	private void selectTab(int index) {
		// Re-selecting the current tab returns early, except tab 2, which falls through so
		// showFragment calls materialFragment.loadIfNeeded again.
		if (currentTab == index && currentTab != 2)
			return;

		currentTab = index;
		for (int i = 0; i < 4; i++) {
			if (i == index) {
				tabIcons[i].setBackgroundResource(pressedIcons[i]);
				tabTexts[i].setTextColor(Color.parseColor("#008ccf"));
			} else {
				tabIcons[i].setBackgroundResource(normalIcons[i]);
				tabTexts[i].setTextColor(Color.parseColor("#808080"));
			}
		}

		showFragment(index);
	}

	/**
	 * 展示index对应的fragment
	 */
	private void showFragment(int index) {
		// Every existing fragment is hidden and the chosen one is added on first use or shown
		// again, all in one transaction, so only one is visible in fl_product_container. Each
		// fragment copies its arguments from product when created and is reused afterwards.
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		if (paramsFragment != null)
			transaction.hide(paramsFragment);
		if (infoFragment != null)
			transaction.hide(infoFragment);
		if (questionFragment != null)
			transaction.hide(questionFragment);
		if (materialFragment != null)
			transaction.hide(materialFragment);

		switch (index) {
		case 0:
			if (paramsFragment == null) {
				paramsFragment = new ParamsFragment();
				Bundle paramsData = new Bundle();
				paramsData.putStringArray("Data", product.getAttrs());
				paramsFragment.setArguments(paramsData);
				transaction.add(R.id.fl_product_container, paramsFragment);
			} else {
				transaction.show(paramsFragment);
			}
			break;
		case 1:
			if (infoFragment == null) {
				infoFragment = new InfoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("ProductPurpose", product.ProductPurpose);
				bundle.putString("ProductValue", product.ProductValue);
				bundle.putString("TrialDesc", product.TrialDesc);
				bundle.putString("ApplicationCondition",
						product.ApplicationCondition);
				bundle.putString("MaterialsNeeded", product.MaterialsNeeded);
				bundle.putString("RepaymentDesc", product.RepaymentDesc);
				bundle.putString("AnnualInterestRateRange",
						product.AnnualInterestRateRange);
				bundle.putString("LoanLimitRange", product.LoanLimitRange);
				bundle.putString("LoanWay", product.LoanWay);
				bundle.putString("TrialVocations", product.TrialVocations);
				bundle.putString("ForbidVocations", product.ForbidVocations);
				bundle.putString("ExamplesForCalculation", product.ExamplesForCalculation);
				bundle.putString("RelUrl", product.RelUrl);
				infoFragment.setArguments(bundle);
				transaction.add(R.id.fl_product_container, infoFragment);
			} else {
				transaction.show(infoFragment);
			}
			break;
		case 2:
			if (materialFragment == null) {
				materialFragment = new MaterialFragment();
				Bundle bundle = new Bundle();
				bundle.putString("ProductId", product.FundProductId);
				materialFragment.setArguments(bundle);
				transaction.add(R.id.fl_product_container, materialFragment);
			} else {
				transaction.show(materialFragment);
				// Only the re-show path calls loadIfNeeded; a newly added fragment gets just its
				// ProductId argument.
				materialFragment.loadIfNeeded();
			}
			break;
		case 3:
			if (questionFragment == null) {
				questionFragment = new QuestionFragment();
				Bundle bundle = new Bundle();
				bundle.putString("FAQ", product.FAQ);
				questionFragment.setArguments(bundle);
				transaction.add(R.id.fl_product_container, questionFragment);
			} else {
				transaction.show(questionFragment);
			}
			break;
		default:
			break;
		}

		// commit schedules the transaction to run on the main thread rather than applying it at
		// once.
		transaction.commit();
	}
	
	/**
	 * Field initializers run before onCreate, so these exist by the time fillProductData registers
	 * the listener and clicks send requests.
	 */
	private BDLocationListener locationListener = new ProductLocationListener(this);
	
	ResponseCallback netCallback = new ProductDetailsResponseCallback(this, this);
	
	/**
	 * Set just before the location client starts; ProductLocationListener acts only while it is
	 * true and clears it on the first fix.
	 */
	boolean locating = false;
	/**
	 * Sent as Age in openQuestionnaire; nothing in this class changes it from empty.
	 */
	String age = "";
	
	/**
	 * Reuses the stored fix when isLocOk is set and locTime lies within 15 minutes (900000 ms):
	 * with locTime 1000000, a call before 1900000 geocodes the saved coordinates, while later
	 * calls, or calls with no good fix, show a loading dialog and start the location client.
	 */
	private void queryLocation(){
		SharedPreferences locationPrefs = getSharedPreferences("location", MODE_PRIVATE);
		if(locationPrefs.getBoolean("isLocOk", false)){
			long lastTime = locationPrefs.getLong("locTime", 0);
			// 15分钟内的定位结果直接使用
			if(System.currentTimeMillis() < lastTime + 1000 * 60 * 15){
				// Reads the same "location" prefs as locationPrefs above.
				SharedPreferences loginPrefs = getSharedPreferences("location",
						MODE_PRIVATE);
				String url = "http://apis.map.qq.com/ws/geocoder/v1?key=YOUR_TENCENT_MAP_KEY&location="
						+ loginPrefs.getString("Latitude", "")
						+ "," + loginPrefs.getString("Longitude", "");
				requestManager.get(url, GET_POSITION_TAG,
						netCallback);
			}else{
				DialogUtils.showLoadingDialog(this, null, "定位中...");
				locating = true;
				MyApplication.getInstance().locationClient.start();
			}
		}else{
			DialogUtils.showLoadingDialog(this, null, "定位中...");
			locating = true;
			MyApplication.getInstance().locationClient.start();
		}
	}
	
	/**
	 * Builds a JSON payload from the product, the UserInfo prefs (USERNAME holds the phone) and
	 * the stored location, hands it to H5Utils.setUrl, then opens the Questionnaire page in
	 * H5JIMUActivity.
	 */
	final void openQuestionnaire(){
		
		SharedPreferences userinfoPrefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
		String name = userinfoPrefs.getString("PERSONNAME", null);
		String phone = userinfoPrefs.getString("USERNAME", null);
		SharedPreferences locationPrefs = getSharedPreferences("location", MODE_PRIVATE);
		JSONObject json = new JSONObject();
		String suffix = product.QuestionaireUrl;
		
		try {
			
			json.put("ProductName", product.ProductName);
			json.put("FundProductId", product.FundProductId);
			json.put("ProductType", product.ProductType);
			json.put("CustomerPersonInfoId", "");
			// Only the part after the last slash is sent, e.g. "a/b/Q7" gives "Q7"; a value
			// without a slash sends an empty string.
			if(StringUtils.isNotEmpty(suffix) && suffix.contains("/")){
				json.put("QuestionaireUrl", suffix.substring(suffix.lastIndexOf("/") + 1));
			}else{
				json.put("QuestionaireUrl", "");
			}
			json.put("Latitude", locationPrefs.getString("Latitude", ""));
			json.put("Longitude", locationPrefs.getString("Longitude", ""));
			json.put("ProvinceId", locationPrefs.getString("ProvinceId", ""));
			json.put("CityId", locationPrefs.getString("CityId", ""));
			json.put("CourtyId", locationPrefs.getString("CountyId", ""));
			json.put("Address", locationPrefs.getString("Address", ""));
			json.put("PhoneNum", phone);
			json.put("PersonName", name);
			json.put("Age", age);
				
		} catch (JSONException e) {
			// On a JSONException the keys put so far are still sent.
			e.printStackTrace();
		}
		H5Utils.setUrl(json.toString());
		// Here a suffix without a slash gives lastIndexOf -1, so the whole value becomes the page
		// name.
		H5Utils.openPage(this, false,
				"",
				"Questionnaire/"+suffix.substring(suffix.lastIndexOf("/") + 1), H5JIMUActivity.class);
		
		// The Handler uses the calling thread's looper and runs the task after 2000 ms, holding
		// this activity until then.
		new Handler().postDelayed(new QuestionnaireDelayTask(this), 2000);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the app-wide client from calling back into this finished activity.
		MyApplication.locationClient.unRegisterLocationListener(locationListener);
	}

	/**
	 * Package-private praise guard checked and set in onClick.
	 */
	boolean zanClicked = false;
	private boolean allowApply;

}
