/*
 * Shows a grid of a company's archive sections and opens the matching editor when a cell is
 * tapped. It has two modes. With no credit application id, it is a company archive keyed by the
 * person id: it loads the company list first and offers a switch-company dialog. Otherwise it
 * loads the sections for the given application and company. Loads go through requestManager with
 * codes 10 and 11 to RelateCompanyInfoCallback. Editors are started with code 12, and a RESULT_OK
 * from one reloads the grid and is passed on to this screen's caller. An update broadcast receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.adapter.RelateInfoAdapter;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.archives.CompanySwitchDialog;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.CompanyInfo;
import com.fenrevan.finaassistant.entity.RelateInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.utils.LogUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelateCompanyInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView backView;
	private TextView titleView;
	private TextView rightView;
	SwipeRefreshLayout refreshLayout;
	View loadingView;
	TextView companyNameView;
	RelateInfoAdapter adapter;
	GridView gridView;
	/**
	 * The adapter is built over this same list, so adding items here and then notifying the
	 * adapter updates the grid.
	 */
	List<RelateInfo.RelateCompanyItem> relateItems = new ArrayList<RelateInfo.RelateCompanyItem>();
	/**
	 * This is created only in archive mode. Other modes hide the switch button, so the dialog that
	 * reads this list is never opened there.
	 */
	List<CompanyInfo> companyInfos;

	/**
	 * Codes 10 and 11 are package-visible so the response callback can tell list loads from
	 * section loads; code 12 only marks editor results for onActivityResult.
	 */
	static final int REQUEST_LOAD_BASIC = 10;
	static final int REQUEST_LOAD_DETAIL = 11;
	private static final int REQUEST_EDIT_ARCHIVE = 12;
	String customerCompanyInfoId;
	public final static String CREDIT_APPLICATION_ID = "CreditApplicationId";
	public final static String CUSTOMER_PERSON_INFO_ID = "CustomerPersonInfoId";
	public final static String COMPANY_ID = "companyId";
	public static final String COMPANY_NAME = "companyName";

	/**
	 * This holds the person id in archive mode and the credit application id otherwise; both load
	 * URLs are built from it.
	 */
	private String targetId = null;
	boolean isCompanyArchive = false;
	// 客户档案是不是必须要选企业
	private boolean mustChooseCompany;

	public String creditApplicationId;
	private String customerPersonInfoId;
	/**
	 * This is created with the field, so it exists before onCreate; the activity is passed both as
	 * the screen and as the listener.
	 */
	private ResponseCallback requestCallback = new RelateCompanyInfoCallback(this, this);
	LoadingUtil loadingUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personalinfo);
		initTopBar();
		initViews();
		initData();
		registerUpdateReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerUpdateReceiver in onCreate. Skipping either call would leave the
		// receiver registered after the screen is gone, or unregister one that was never
		// registered.
		unregisterReceiver(updateReceiver);
	}

	private void initTopBar() {
		backView = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		rightView = (TextView) findViewById(R.id.tv_top_right);
		backView.setImageResource(R.drawable.arrow_topback);
		backView.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		titleView.setText("关联企业信息");
		backView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	private void initViews() {
		loadingView = findViewById(R.id.rl_apply_loading);
		gridView = (GridView) findViewById(R.id.gv_info);
		companyNameView = (TextView) findViewById(R.id.btn_companyName);
		gridView.setPadding(0, DensityUtils.dpToPx(this, 20), 0, 0);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_info_refresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_blue_dark, android.R.color.holo_blue_bright);
		loadingUtil = new LoadingUtil(this);
		adapter = new RelateInfoAdapter(this, relateItems);
		gridView.setAdapter(adapter);
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		gridView.setOnItemClickListener(this);
	}

	private void initData() {
		mustChooseCompany = getIntent().getBooleanExtra("flagMustChoicQiyi", false);
		creditApplicationId = getIntent().getStringExtra(CREDIT_APPLICATION_ID);
		customerPersonInfoId = getIntent().getStringExtra(CUSTOMER_PERSON_INFO_ID);
		adapter = new RelateInfoAdapter(this, relateItems);
		gridView.setAdapter(adapter);

		// When StringUtils.isEmpty holds for the credit application id, the screen is a company archive keyed by
		// the person id and loads the company list first. Otherwise it loads the sections directly
		// for the given application and company ids.
		boolean isCAid = StringUtils.isEmpty(creditApplicationId);
		if (isCAid) {
			companyInfos = new ArrayList<CompanyInfo>();
			isCompanyArchive = true;
			targetId = customerPersonInfoId;
			rightView.setVisibility(View.VISIBLE);
			// The right text view is widened to 70dp to fit the switch-company label.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
			params.width = DensityUtils.dpToPx(this, 70);
			rightView.setLayoutParams(params);
			titleView.setText("企业档案");
			rightView.setText("切换企业");
			rightView.setTextSize(12);
			loadCompanyList();
		} else {
			isCompanyArchive = false;
			targetId = creditApplicationId;
			titleView.setText("关联企业信息");
			rightView.setVisibility(View.GONE);
			customerCompanyInfoId = getIntent().getStringExtra("CustomerCompanyInfoId");
			loadCompanyDetail();
		}
	}

	/**
	 * Fetches the section completion data for targetId in the current mode and company.
	 * chooseCompany, onRefresh and onActivityResult all reuse it.
	 */
	final void loadCompanyDetail() {
		requestManager.get(ApiUrls.getInputIntegrityUrl(targetId, isCompanyArchive, customerCompanyInfoId), REQUEST_LOAD_DETAIL, requestCallback);
	}

	private void loadCompanyList() {
		requestManager.get(ApiUrls.getCustomerCompanyNameIdsUrl(targetId), REQUEST_LOAD_BASIC, requestCallback);
	}

	/**
	 * Each found section is inserted at index 0, so items end up in the reverse of the call order.
	 * For example, adding keys A then B gives [B, A]. Keys missing from the map are skipped.
	 */
	void addRelateItem(String key, Map<String, RelateInfo.RelateCompanyItem> items) {
		if (items.containsKey(key)) {
			relateItems.add(0, items.get(key));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If the first cell is the company basic-info section with a CompleteRate of 0, every
		// other cell is blocked with a message. Cell 0 itself always opens.
		if (position != 0 && ("CreditCompanyInfo".equals(relateItems.get(0).TableName) && relateItems.get(0).CompleteRate == 0)) {
			DialogUtils.showMessage(this, "请先完善企业基本信息,完善后请刷新");
		} else {
			Intent intent;
			String tableName = relateItems.get(position).TableName;
			if ("CreditCompanyMemberFee".equals(tableName)) {
				// The member-fee editor opens only when the section just before it in relateItems
				// has a non-zero CompleteRate, so it depends on the order in which sections were
				// added.
				if (relateItems.get(position - 1).CompleteRate == 0) {
					Toast.makeText(this, "请先完善网络会员签约", Toast.LENGTH_SHORT).show();
				} else {
					intent = new Intent(RelateCompanyInfoActivity.this, ArchivesMemberfeeListsActivity.class);
					intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
					intent.putExtra("CreditApplicationId", creditApplicationId);
					intent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
					startActivityForResult(intent, REQUEST_EDIT_ARCHIVE);
				}
			} else if ("CreditCompanyQualificationsInfo".equals(tableName)) {
				intent = new Intent(RelateCompanyInfoActivity.this, ArchivesCompanyQualificationListActivity.class);
				intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
				intent.putExtra("CreditApplicationId", creditApplicationId);
				intent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
				startActivityForResult(intent, REQUEST_EDIT_ARCHIVE);
			} else if ("CreditCompanyTaxInfo".equals(tableName)) {
				intent = new Intent(RelateCompanyInfoActivity.this, CorporateTaxActivity.class);
				intent.putExtra(CREDIT_APPLICATION_ID, creditApplicationId);
				intent.putExtra(CUSTOMER_PERSON_INFO_ID, customerPersonInfoId);
				intent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
				startActivityForResult(intent, REQUEST_EDIT_ARCHIVE);
			} else {
				// The table name is mapped to an ArchivesFlag: 5, 6, 7, 8, 10 or 11. A name
				// matching none of these still opens ArchivesInfoActivity, but with no flag extra.
				intent = new Intent(RelateCompanyInfoActivity.this, ArchivesInfoActivity.class);
				if ("CreditCompanyInfo".equals(tableName)) {
					intent.putExtra("ArchivesFlag", 5);
				} else if ("CreditCompanyOfficeInfo".equals(tableName)) {
					intent.putExtra("ArchivesFlag", 6);
				} else if ("CreditCompanyAssetsInfo".equals(tableName)) {
					intent.putExtra("ArchivesFlag", 7);
				} else if ("CreditCompanyCorporationInfo".equals(tableName)) {
					intent.putExtra("ArchivesFlag", 8);
				} else if ("CreditCompanyCustomerInfo".equals(tableName)) {
					intent.putExtra("ArchivesFlag", 10);
				} else if ("CreditCompanySigningInfo".equals(tableName)) {
					intent.putExtra("ArchivesFlag", 11);
				}
				intent.putExtra("CreditApplicationId", creditApplicationId);
				intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
				intent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
				LogUtil.info("customerPersonInfoId=" + customerPersonInfoId + " creditApplicationId=" + creditApplicationId + " customerCompanyInfoId="
						+ customerCompanyInfoId);
				startActivityForResult(intent, REQUEST_EDIT_ARCHIVE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_top_right:
			// The switch dialog opens only while loadingView is GONE.
			if (loadingView.getVisibility() == View.GONE) {
				new CompanySwitchDialog(this, companyInfos).getDialog().show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0 of companyInfos is treated as a create-new entry. It opens the basic-info editor
	 * with an empty company id, using startActivity, so onActivityResult does not reload on
	 * return. Any other index selects that company, shows its name and loads its sections.
	 */
	public void chooseCompany(int position) {
		if (position == 0) {
			Intent intent = new Intent(this, ArchivesInfoActivity.class);
			intent.putExtra("ArchivesFlag", 5);
			intent.putExtra("CreditApplicationId", creditApplicationId);
			intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
			intent.putExtra("CustomerCompanyInfoId", "");
			startActivity(intent);
		} else {
			customerCompanyInfoId = companyInfos.get(position).Id;
			companyNameView.setText(companyInfos.get(position).Name);
			loadCompanyDetail();
		}
	}

	@Override
	public void onRefresh() {
		// If StringUtils.isEmpty holds for the company id in archive mode, the company list is reloaded; otherwise
		// the sections of the current company are.
		if (isCompanyArchive && StringUtils.isEmpty(customerCompanyInfoId)) {
			loadCompanyList();
		} else {
			loadCompanyDetail();
		}
	}

	/**
	 * This is built with the field and must exist before registerUpdateReceiver runs in onCreate.
	 */
	private BroadcastReceiver updateReceiver = new CompanyBasicUpdateReceiver(this);

	private void registerUpdateReceiver() {
		IntentFilter updateIntent = new IntentFilter("com.fenrevan.finaassistant.archives.companybasic.update");
		registerReceiver(updateReceiver, updateIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from an editor started with code 12 counts. The OK is passed up to
		// this screen's caller. The reload then follows the same rule as onRefresh: the company
		// list if no company is chosen in archive mode, otherwise the current company's sections.
		if (requestCode == REQUEST_EDIT_ARCHIVE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			loadingUtil.toggleView(false, false, loadingView, gridView);
			if (isCompanyArchive && StringUtils.isEmpty(customerCompanyInfoId)) {
				loadCompanyList();
			} else {
				loadCompanyDetail();
			}
		}
	}
}
