package com.fenrevan.finaassistant.ui.contact;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.entity.Material;
import com.fenrevan.finaassistant.ui.contact.bean.ReportStateResult;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;

import org.vellevio.grpc.SHGRPCActivity;

public class OnlineMaterialsActivity extends BaseActivity implements View.OnClickListener {
	private static final String GET_TAG = "OnlineMaterialsActivity.Get";
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_SERVER = 2;
	
	private String requestUrl;
	private ImageView top_back;
	private TextView top_title;
	private View llLocalContact;
	private View llServerContact;
	private View llCreditReport;
	private Material haveContact;
	private Material haveReport;
	private Material haveCallRecord;
	private ImageView point1;
	private ImageView point3;
	
	int approveStatus;
	private String creditApplicationId;
	private String customerPersonInfoId;
	int inState;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_online_materials);
		// Must run before initViews, which reads inState and the three materials.
		loadIntentData();
		initViews();
	}

	private void initViews() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setImageResource(R.drawable.arrow_topback);
		top_back.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		top_title = (TextView) findViewById(R.id.top_title);
		llLocalContact = findViewById(R.id.online_material_rl_local_contact);
		llServerContact = findViewById(R.id.online_material_rl_server_contact);
		llCreditReport = findViewById(R.id.online_material_rl_credit_report);
		point1 = (ImageView) findViewById(R.id.online_materials_iv_point1);
		point3 = (ImageView) findViewById(R.id.online_materials_iv_point3);
		top_back.setOnClickListener(this);
		llLocalContact.setOnClickListener(this);
		llServerContact.setOnClickListener(this);
		llCreditReport.setOnClickListener(this);
		top_title.setText("材料在线获取");
		
		// In state 1, rows for materials the caller did not send are hidden, and the required
		// marker shows only for mandatory ones. In every other state all rows stay visible and
		// both markers are hidden.
		if (inState == 1) {
			if (haveContact == null) {
				llLocalContact.setVisibility(View.GONE);
			} else {
				if (!haveContact.IsMust) {
					point1.setVisibility(View.GONE);
				}
			}
			if (haveReport == null) {
				llCreditReport.setVisibility(View.GONE);
			} else {
				if (!haveReport.IsMust) {
					point3.setVisibility(View.GONE);
				}
			}
		} else {
			point1.setVisibility(View.GONE);
			point3.setVisibility(View.GONE);
		}
		
	}

	private void loadIntentData() {
		haveContact = (Material) getIntent().getExtras().get("haveContact");
		haveReport = (Material) getIntent().getExtras().get("haveReport");
		haveCallRecord = (Material) getIntent().getExtras().get("haveCallRecord");
		approveStatus = getIntent().getIntExtra("ApproveStatus", -10);
		creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
		customerPersonInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
		inState = getIntent().getIntExtra("InState", 0);
		// requestUrl is set only for states 1 and 2 and stays unset for any other state.
		switch (inState) {
		case 1:
			requestUrl = ApiUrls.getCreditReportInfoByApplicationUrl(creditApplicationId);
			break;
		case 2:
			requestUrl = ApiUrls.getCreditReportInfoByCustomerUrl(customerPersonInfoId);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.online_material_rl_local_contact:
			// Devices whose screen is at least xlarge get a notice instead of the local contact
			// list.
			if (isLayoutLarge()) {
				DialogUtils.showMessageDialog(this, "当前版本不支持平板设备", "我知道了");
			} else {
				intent = new Intent(this, OnlineMaterialListActivity.class);
				intent.putExtra("ApproveStatus", approveStatus);
				intent.putExtra("CreditApplicationId", creditApplicationId);
				intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
				// TYPE_LOCAL is 1, which selects the address-book branch in
				// OnlineMaterialListActivity.
				intent.putExtra("type", TYPE_LOCAL);
				startActivity(intent);
			}
			break;
		case R.id.online_material_rl_server_contact:
			intent = new Intent(this, OperatorLoginActivity.class);
			intent.putExtra("CreditApplicationId", creditApplicationId);
			startActivity(intent);
			break;
		case R.id.online_material_rl_credit_report:
			fetchCreditReport();
			break;
		default:
			break;
		}
	}
	
	private boolean isLayoutLarge() {
		if (Build.VERSION.SDK_INT >= 11) {
			Configuration configuration = getResources().getConfiguration();
			boolean isLayoutLarge = true;
			try {
				// isLayoutSizeAtLeast is called through reflection. If that call fails, the screen
				// is treated as not large, so the contact list still opens.
				isLayoutLarge = (Boolean)configuration.getClass().getMethod("isLayoutSizeAtLeast", int.class).invoke(configuration, Configuration.SCREENLAYOUT_SIZE_XLARGE);
			} catch (Exception e) {
				e.printStackTrace();
				isLayoutLarge = false;
			}
			return isLayoutLarge;
		} else {
			return false;
		}
	}

	private void fetchCreditReport() {
		// The progress dialog is shown before the request is sent. The result goes to
		// OnlineMaterialsCallback.
		DialogUtils.showProgressDialog(this, "", "正在获取数据,请稍后...");
		requestManager.get(requestUrl, GET_TAG, new OnlineMaterialsCallback(this, this));
	}
	
	final void openGrpcService() {
		Intent intent = new Intent(this, SHGRPCActivity.class);
		intent.putExtra("orgcode","YOUR_ORG_CODE");
		intent.putExtra("userid", customerPersonInfoId);
		intent.putExtra("service", 2);
		intent.putExtra("envcode", 1);
		startActivity(intent);
	}
	
	/**
	 * inState is sent as a string extra here, while this activity reads its own InState as an int.
	 */
	void openReportActivity(ReportStateResult result, String etc2, String inState) {
		Intent intent = new Intent(this, SimpleCentralBankCreditInvestigationReportActivity.class);
		intent.putExtra("result", result);
		intent.putExtra("InState", inState);
		intent.putExtra("nowDate", etc2);
		intent.putExtra("userid", customerPersonInfoId);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		// Requests tagged GET_TAG are cancelled before teardown, so a pending credit-report
		// request does not outlive the screen.
		requestManager.cancel(GET_TAG);
		super.onDestroy();
	}

}
