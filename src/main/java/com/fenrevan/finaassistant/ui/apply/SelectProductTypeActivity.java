/*
 * Lists product types as tappable rows built from string-array resources, each with a colored
 * icon. Tapping a row opens CreateApplyMainActivity with a product-type code and that row's title.
 * Each row's view id is its position, which both onClick and openApplyForProductType use to
 * recognise it. On creation it also requests the candidate product types for the saved user id.
 * The reply goes to ProductTypeCallback, which can reach this activity's package-visible loading,
 * empty, refresh and container views; onDestroy cancels the request by tag.
 */
package com.fenrevan.finaassistant.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

public class SelectProductTypeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG_GET_PRODUCT_TYPES = "SelectProductTypeActivity.Get";
	View loadingView;
	View emptyPromptLayout;
	View refreshView;

	private ImageView backButton;
	private TextView titleView;
	private ImageView helpIcon;
	LinearLayout container;

	private String[] productTypeTips;
	private String[] productTypeTitles;

	/**
	 * Icons indexed by row position. With six entries, the title array must not be longer.
	 */
	int[] bigColorIcons = new int[] {
		R.drawable.product_type_big_qi_color,
		R.drawable.product_type_big_ge_color,
		R.drawable.product_type_big_che_color,
		R.drawable.product_type_big_fang_color,
		R.drawable.product_type_big_guo_color,
		R.drawable.product_type_big_piao_color
	};

	int[] bigIcons = new int[] {
		R.drawable.product_type_big_qi,
		R.drawable.product_type_big_ge,
		R.drawable.product_type_big_che,
		R.drawable.product_type_big_fang,
		R.drawable.product_type_big_guo,
		R.drawable.product_type_big_piao
	};

	/**
	 * Handles the reply fetched under TAG_GET_PRODUCT_TYPES.
	 */
	private ResponseCallback productTypeCallback = new ProductTypeCallback(this, this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.apply_select_product_type);

		initViews();

		loadProductTypes();
	}

	final void loadProductTypes() {
		// The user id comes from saved preferences, or an empty string if none is stored.
		String url = "https://www.loanapp.example/api_v2/FundProduct/GetAllCandidateProductTypesForAppUser"
				+ "?" + "customerPersonInfoId"
				+ "=" + PreferenceUtils.getString(this, "UserInfo", "USERID", "");
		requestManager.get(url, TAG_GET_PRODUCT_TYPES, productTypeCallback);
	}

	@Override
	protected void onDestroy() {
		requestManager.cancel(TAG_GET_PRODUCT_TYPES);
		super.onDestroy();
	}


	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		
		titleView.setText("创建借款申请");
		
		helpIcon = (ImageView) findViewById(R.id.iv_help);
		helpIcon.setVisibility(View.GONE);
		container = (LinearLayout) findViewById(R.id.ll_container);
		
		backButton.setOnClickListener(this);
		
		loadingView = findViewById(R.id.rl_apply_loading);
		emptyPromptLayout = findViewById(R.id.layout_prompt_empty2);
		refreshView = findViewById(R.id.tv_prompt_empty_refresh);

		productTypeTitles = getResources().getStringArray(R.array.productTypeTitles);
		productTypeTips = getResources().getStringArray(R.array.productTypeTips);
		
		View item;
		TextView tv_mine_title;
		TextView tv_mine_tip;
		ImageView iv_mine_icon;
		LayoutInflater inflater = LayoutInflater.from(this);
		// The loop runs over the titles, so productTypeTips must have at least as many entries.
		for (int  i = 0 ; i < productTypeTitles.length; i++) {
			item = inflater.inflate(R.layout.item_lv_mine, null);
			iv_mine_icon = (ImageView) item.findViewById(R.id.iv_mine_icon);
			tv_mine_title = (TextView) item.findViewById(R.id.tv_mine_title);
			tv_mine_tip = (TextView) item.findViewById(R.id.tv_mine_tip);
			// Ids 0 to 5 are what onClick matches; they can overlap small resource-free ids only
			// among these rows.
			item.setId(i);
			item.setOnClickListener(this);

			iv_mine_icon.setImageResource(bigColorIcons[i]);
			tv_mine_title.setText(productTypeTitles[i]);
			tv_mine_tip.setText(productTypeTips[i]);
			container.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// Only row ids 0 to 5 open an application; any other id, such as a seventh row, does
		// nothing.
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			openApplyForProductType(v);
		default:
			break;
		}
	}

	private void openApplyForProductType(View v) {
		// 列表位置映射为产品类型
		int type = -1;
		// Rows 0 and 1 keep their index, while rows 2, 3, 4 and 5 map to types 5, 4, 2 and 3. Any
		// other id would send -1.
		switch (v.getId()) {
		case 0:
			type = 0;
			break;
		case 1:
			type = 1;
			break;
		case 2:
			type = 5;
			break;
		case 3:
			type = 4;
			break;
		case 4:
			type = 2;
			break;
		case 5:
			type = 3;
			break;
		default:
			break;
		}
		Intent intent = new Intent(this, CreateApplyMainActivity.class);
		intent.putExtra("productType", type);
		// The title is looked up by the same row position as the type.
		intent.putExtra("title", productTypeTitles[v.getId()]);
		startActivity(intent);
	}

}
