/*
 * Hosts one credit-archive editing form, chosen by the integer "ArchivesFlag" extra, inside a
 * screen with a back arrow, a title and a save label. onCreate runs three steps in order: it sets
 * up the header views, reads the flag and three ID extras, and then wires the listeners. The
 * fragment lookup in showFragment builds the form with its title and an arguments bundle, then
 * swaps it into the content container. The back arrow, the system back key and the save label all
 * delegate to the shown form. It decides whether there are unsaved changes and handles saving.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsApplicationGeneralFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanyBasicFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanyCTEditFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanyCorporationFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanyCustomerFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanyOfficeFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanyQualificationFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchievsCompanySigningFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesCompanyAssertsFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesCompanyMemberFeeFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalAssetsAddOwerFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalAssetsBaseFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalAssetsCarFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalAssetsFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalAssetsHouseFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalBasicFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalBorrowtManFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalContactFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalFamilyFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.ArchivesPersonalLiveFragment;
import com.fenrevan.finaassistant.ui.archives.fragment.BaseArchivesFragment;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LogUtil;

/**
 * 信用档案 各项信息填写
 */
public class ArchivesInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The form now on screen, assigned only in showFragment; every click and back handler calls
	 * through it.
	 */
	private BaseArchivesFragment currentFragment;

	private ImageView backButton;
	/**
	 * Public field; within this class it is only configured in initViews and routed to onClick.
	 */
	public TextView topRightText;// 文本
	private TextView titleView;

	/**
	 * IDs read from the launching intent; any of them is null when the extra is absent, and they
	 * are forwarded to the form unchanged.
	 */
	private String customerPersonInfoId, customerCompanyInfoId,creditApplicationId;

	private static final Class LOG_TAG = ArchivesInfoActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_archivesinfo);

		// initViews must run before initData, because initData calls showFragment, which writes to
		// titleView.
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		// Padding is given in dp and converted to pixels, so the arrow's spacing stays the same
		// across screen densities.
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		topRightText = (TextView) findViewById(R.id.tv_top_right);
		// 右边文字
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRightText
				.getLayoutParams();
		// Gives the save label a fixed 68dp width and the full height of the bar. The visibility
		// and text are set here because the shared top bar layout is reused.
		layoutParams.width = DensityUtils.dpToPx(this, 68.0F);
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		topRightText.setLayoutParams(layoutParams);
		topRightText.setVisibility(View.VISIBLE);
		topRightText.setText("保存");

		titleView = (TextView) findViewById(R.id.top_title);
	}

	private void initData() {
		// A missing flag defaults to 0, which opens the personal basic information form.
		int flag = getIntent().getIntExtra("ArchivesFlag", 0);
		customerPersonInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
		customerCompanyInfoId = getIntent().getStringExtra("CustomerCompanyInfoId");
		creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
		
		// String concatenation prints absent IDs as "null", which shows which extras the caller
		// left out.
		LogUtil.infoForClass(LOG_TAG, "customerPersonInfoId="+customerPersonInfoId+" creditApplicationId="+creditApplicationId+" customerCompanyInfoId="+customerCompanyInfoId);

		showFragment(flag);
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		topRightText.setOnClickListener(this);
	}

	private void showFragment(int flag) {
		// Every form receives the three IDs under the same keys. Some cases below add extra keys
		// taken from the launching intent.
		Bundle mBundle = new Bundle();
		mBundle.putString("CustomerPersonInfoId", customerPersonInfoId);
		mBundle.putString("CustomerCompanyInfoId", customerCompanyInfoId);
		mBundle.putString("CreditApplicationId", creditApplicationId);

		switch (flag) {
		case 0:// 个人基本信息
			titleView.setText("个人基本信息");
			currentFragment = new ArchivesPersonalBasicFragment();
			break;

		case 1:// 居住信息
			titleView.setText("居住信息");
			currentFragment = new ArchivesPersonalLiveFragment();
			break;

		case 2:// 家庭信息
			titleView.setText("家庭信息");
			currentFragment = new ArchivesPersonalFamilyFragment();
			break;

		case 3:// 个人资产信息
			titleView.setText("个人资产信息");
			currentFragment = new ArchivesPersonalAssetsFragment();
			break;

		case 4:// 联系人信息
			titleView.setText("联系人信息");
			currentFragment = new ArchivesPersonalContactFragment();
			break;

		case 5:// 企业基本信息
			titleView.setText("企业基本信息");
			currentFragment = new ArchievsCompanyBasicFragment();
			break;

		case 6:// 办公场所信息
			titleView.setText("办公场所信息");
			currentFragment = new ArchievsCompanyOfficeFragment();
			break;

		case 7:// 企业资产信息
			titleView.setText("企业资产信息");
			currentFragment = new ArchivesCompanyAssertsFragment();
			break;
		case 8:// 法人及申请人信息
			titleView.setText("法人及申请人信息");
			currentFragment = new ArchievsCompanyCorporationFragment();
			break;
		case 9:// 荣誉资质
			titleView.setText("荣誉资质");
			// Cases 9 and 12 forward "key_object" from the intent. For example, the member fee
			// list launches flag 12 without that extra, so the form receives null under the key.
			mBundle.putSerializable("key_object", getIntent().getSerializableExtra("key_object"));
			currentFragment = new ArchievsCompanyQualificationFragment();
			break;
		case 10:// 客户及供应商信息
			titleView.setText("客户及供应商信息");
			currentFragment = new ArchievsCompanyCustomerFragment();
			break;
		case 11:// 网络会员信息
			titleView.setText("网络会员信息");
			currentFragment = new ArchievsCompanySigningFragment();
			break;
		case 12:// 网络会员付费信息
			titleView.setText("网络会员付费信息");
			mBundle.putSerializable("key_object", getIntent().getSerializableExtra("key_object"));
			currentFragment = new ArchivesCompanyMemberFeeFragment();
			break;
		case 13:// 借款申请信息
			titleView.setText("借款申请信息");
			currentFragment = new ArchievsApplicationGeneralFragment();
			// Only the loan application form receives FundProductId.
			mBundle.putString("FundProductId", getIntent().getStringExtra("FundProductId"));
			break;
		case 14:// 共借人或担保人信息
			titleView.setText("共借人或担保人信息");
			currentFragment = new ArchivesPersonalBorrowtManFragment();
			break;
		case 15:// 资产基本信息
			titleView.setText("资产基本信息");
			currentFragment = new ArchivesPersonalAssetsBaseFragment();
			break;
		case 16:// 房产信息
			titleView.setText("房产信息");
			currentFragment = new ArchivesPersonalAssetsHouseFragment();
			break;
		case 17:// 车产信息
			titleView.setText("车产信息");
			currentFragment = new ArchivesPersonalAssetsCarFragment();
			break;
		case 18:// 共有人信息
			// Unlike the other cases, the title comes from the caller's "title" extra rather than
			// fixed text.
			titleView.setText(getIntent().getStringExtra("title"));
			currentFragment = new ArchivesPersonalAssetsAddOwerFragment();
			mBundle.putSerializable("data", getIntent().getSerializableExtra("data"));
			// A missing "isCustomer" extra is passed on as false.
			mBundle.putBoolean("isCustomer", getIntent().getBooleanExtra("isCustomer",false));
			break;
		case 19:// 企业缴税信息
			titleView.setText("企业缴税信息");
			currentFragment = new ArchievsCompanyCTEditFragment();
			// The tax form receives the record to edit under "CorporateTax".
			mBundle.putSerializable("CorporateTax", getIntent().getSerializableExtra("CorporateTax"));
			break;
		default:
			break;
		}

		// Arguments are attached before the transaction, so the form can read them during its own
		// lifecycle.
		currentFragment.setArguments(mBundle);
		replaceFragment(currentFragment);

	}

	private void replaceFragment(Fragment f) {
		// Replace removes whatever form is already in the container. The commit is scheduled
		// rather than run immediately.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_archivesinfo_content, f).commit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			// The prompt is the current title followed by "has been modified, save before
			// exiting?". Whether the screen then closes is left to the form's dialog.
			if (currentFragment.hasUnsavedChanges()) {
				currentFragment.showSaveDialog(this, titleView.getText()
						+ "已修改，退出前要保存吗？");
			} else {
				finish();
			}
			break;
		case R.id.tv_top_right:
			// The save label only triggers the form's refresh; this activity neither finishes nor
			// sets a result here.
			currentFragment.refresh();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// The system back key uses the same unsaved-changes check as the back arrow, so both exits
		// are guarded.
		if (currentFragment.hasUnsavedChanges()) {
			currentFragment.showSaveDialog(this, titleView.getText()
					+ "已修改，退出前要保存吗？");
		} else {
			super.onBackPressed();
		}
	}
}
