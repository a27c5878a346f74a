/*
 * Shows a company's network-membership fee records and lets the user add or edit them. initData
 * reads the IDs, decides who owns the records and binds the adapter over memberFeeList. It then
 * requests the list through ArchivesMemberFeeCallback with the code REQUEST_LIST. Adding opens the
 * edit form via ArchivesInfoActivity with flag 12. When the form returns, onActivityResult either
 * inserts a new row or updates the row at selectedPosition, and sets RESULT_OK for its own caller.
 * showDeleteDialog confirms a delete for a given position through the delete listener.
 */
package com.fenrevan.finaassistant.ui.archives;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.adapter.MemberfeeAdapter;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyMemberFeeInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description：网络会员缴费列表
 */
public class ArchivesMemberfeeListsActivity extends BaseActivity implements View.OnClickListener {

	
	private ImageView backButton;
	private TextView titleView;
	
	ListView listView;
	
	private Button addButton;
	/**
	 * Request codes that tag list and delete responses in the shared callback. REQUEST_ADD is used
	 * only for the edit form's result.
	 */
	static final int REQUEST_LIST = 10;
	static final int REQUEST_DELETE = 11;
	private static final int REQUEST_ADD = 12;
	/**
	 * The adapter is built over this list. The code mutates it in place and then calls
	 * notifyDataSetChanged to redraw.
	 */
	List<CompanyMemberFeeInfo> memberFeeList = new ArrayList<CompanyMemberFeeInfo>();
	MemberfeeAdapter adapter;
	LoadingUtil loadingUtil;
	View loadingView;
	
	int tempPosition = -1;
	/**
	 * Index into memberFeeList of the row being edited. onActivityResult relies on it when the
	 * form returns without a new ID.
	 */
	public int selectedPosition = -1;
	
	public String customerPersonInfoId;// 当前档案信息的客户个人ID
	public String creditApplicationId;// 当前档案信息的信贷申请ID
	public String customerCompanyInfoId;// 当前档案信息的客户公司ID
	/**
	 * Set only in initData from creditApplicationId and sent with every list request.
	 */
	public boolean ownerIsCustomer;
	public String ownerId;

	ResponseCallback requestCallback = new ArchivesMemberFeeCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_archivesinfo_menmberfee);
		initViews();
		initData();
		initListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_memberlist);
		addButton = (Button) findViewById(R.id.btn_addmember);
		loadingView = findViewById(R.id.rl_apply_loading);

		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F), DensityUtils.dpToPx(this, 10.0F),
				DensityUtils.dpToPx(this, 11.0F));
		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText("网络会员付费信息");
		addButton.setText("添加网络会员付费信息");
	}

	private void initData() {
		loadingUtil = new LoadingUtil(this);
		customerPersonInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
		customerCompanyInfoId = getIntent().getStringExtra("CustomerCompanyInfoId");
		creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
		// If StringUtils.isNotEmpty(creditApplicationId) holds, the records are owned by the credit application
		// (ownerIsCustomer false). Otherwise they are owned by the customer person ID (true).
		// loadData sends this pair.
		if(StringUtils.isNotEmpty(creditApplicationId)){
			ownerId = creditApplicationId;
			ownerIsCustomer = false;
		}else{
			ownerId = customerPersonInfoId;
			ownerIsCustomer = true;
		}
		adapter = new MemberfeeAdapter(this,memberFeeList);
		// ListView counts the header as position 0 in item clicks, so list indexes are offset by
		// one from click positions.
		View header=LayoutInflater.from(this).inflate(R.layout.view_lv_archives_header, null);
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		loadData();
	}
	
	/**
	 * 加载网络会员付费信息列表
	 */
	private void loadData() {
		// Asks for the "CreditCompanyMemberFee" records of the owner, scoped to the company ID.
		// REQUEST_LIST lets the callback recognise the reply.
		requestManager.get(
				ApiUrls.getCreditApplicationExtUrlWithCompany(
						ownerId, ownerIsCustomer, "CreditCompanyMemberFee", customerCompanyInfoId, "GET"),
				REQUEST_LIST, requestCallback);
	}

	private void initListeners() {
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_addmember: {// 添加
			Intent intent = new Intent(this, ArchivesInfoActivity.class);
			// Flag 12 makes ArchivesInfoActivity show the member fee form. The raw
			// creditApplicationId is passed even when it is null.
			intent.putExtra("ArchivesFlag", 12);
			intent.putExtra("CreditApplicationId", creditApplicationId);
			intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
			intent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
			startActivityForResult(intent, REQUEST_ADD);
			break;
		}
		case R.id.top_back: {
			finish();
			break;
		}
		}
	}
	
	/**
	 * The position is captured in the delete listener. Cancelling only dismisses the dialog and
	 * leaves the list unchanged.
	 */
	public void showDeleteDialog(int position) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setMessage("您确定要删除该条信息？").
		setNegativeButton("取消", new MemberFeeDismissListener(this)).
		setPositiveButton("确定",  new MemberFeeDeleteListener(this,position));
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_ADD == requestCode && resultCode == Activity.RESULT_OK) {
			// This marks the list as changed for whoever opened this activity. It is set before
			// the returned data is read.
			setResult(Activity.RESULT_OK);// 设置为有修改
			// With RESULT_OK, the form must return an Intent carrying these four string extras.
			String customerCompanyMemberFeeId = data.getStringExtra("CustomerCompanyMemberFeeId");
			String networkName = data.getStringExtra("NetworkPlatformName");
			String paymentYear = data.getStringExtra("PaymentYear");
			String memberShipFee = data.getStringExtra("MembershipFeeAmount");
			// If StringUtils.isNotEmpty holds for the returned ID, the record is added at the top of the list.
			// Otherwise the row at selectedPosition is updated in place, so selectedPosition must
			// be set before the edit form returns.
			if(StringUtils.isNotEmpty(customerCompanyMemberFeeId)){
				CompanyMemberFeeInfo info = new CompanyMemberFeeInfo();
				info.CustomerCompanyMemberFeeId = customerCompanyMemberFeeId;
				info.NetworkPlatformName = networkName;
				info.PaymentYear = paymentYear;
				info.MembershipFeeAmount = memberShipFee;
				// Inserting at index 0 puts the new record first, just below the header, without
				// reloading the list from the server.
				memberFeeList.add(0, info);
				adapter.notifyDataSetChanged();
			}else{
				// When editing, the record ID is kept, and only the three displayed fields are
				// overwritten with the returned values.
				CompanyMemberFeeInfo info = memberFeeList.get(selectedPosition);
				info.NetworkPlatformName = networkName;
				info.PaymentYear = paymentYear;
				info.MembershipFeeAmount = memberShipFee;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
