/*
 * Fetches a company's qualification records from the server and shows them under a header row. An
 * add button opens ArchivesInfoActivity, and a confirmation dialog handles deletes. initData sets
 * queryId and customerQuery before loadData builds the URL from them, so the call order in
 * onCreate matters. Query responses are handled by CompanyQualificationCallback, which is built
 * with this activity. When the editor returns, onActivityResult either puts a new record at the
 * top or rewrites the one at selectedPosition. In both cases it also sets RESULT_OK on this
 * activity.
 */
package com.fenrevan.finaassistant.ui.archives;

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
import com.fenrevan.finaassistant.ui.archives.adapter.CompanyQualificationAdapter;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyQualificationsInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArchivesCompanyQualificationListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that tell the load request apart from the add/edit editor result.
	 */
	private static final int REQUEST_QUERY = 10;
	private static final int REQUEST_DELETE = 11;
	private static final int REQUEST_ADD = 12;

	ListView listView;
	private Button addButton;
	/**
	 * Backing list handed to the adapter; each change here is followed by notifyDataSetChanged to
	 * redraw the rows.
	 */
	List<CompanyQualificationsInfo> qualifications = new ArrayList<CompanyQualificationsInfo>();
	CompanyQualificationAdapter adapter;
	public String customerPersonInfoId;// 客户个人信息Id
	public String creditApplicationId;// 所属申请Id
	public String queryId;
	public String customerCompanyInfoId;// 所属企业Id
	public boolean customerQuery;
	View loadingView;
	/**
	 * Index into qualifications of the record being edited, read only in the edit branch of
	 * onActivityResult.
	 */
	public int selectedPosition = -1;
	int defaultPosition = -1;
	// 标题栏
	private ImageView backButton;
	private TextView titleText;

	LoadingUtil loadingUtil;
	ResponseCallback loadCallback = new CompanyQualificationCallback(this,
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_archivesinfo_menmberfee);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_memberlist);
		addButton = (Button) findViewById(R.id.btn_addmember);
		loadingView = findViewById(R.id.rl_apply_loading);
		// 标题栏
		backButton = (ImageView) findViewById(R.id.top_back);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
		titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("荣誉资质");
		addButton.setText("添加荣誉资质");
	}

	private void initData() {
		loadingUtil = new LoadingUtil(this);
		customerPersonInfoId = getIntent().getStringExtra(
				"CustomerPersonInfoId");
		creditApplicationId = getIntent()
				.getStringExtra("CreditApplicationId");
		customerCompanyInfoId = getIntent().getStringExtra(
				"CustomerCompanyInfoId");
		// If creditApplicationId passes StringUtils.isNotEmpty, the query is scoped to the application.
		// Otherwise it is scoped to the customer person, and customerQuery records which case
		// applies.
		if (StringUtils.isNotEmpty(creditApplicationId)) {
			queryId = creditApplicationId;
			customerQuery = false;
		} else {
			queryId = customerPersonInfoId;
			customerQuery = true;
		}
		adapter = new CompanyQualificationAdapter(this, qualifications);
		// The header is added before setAdapter. Positions reported by the ListView include the
		// header, so each position is one more than the matching index in qualifications.
		View header = LayoutInflater.from(this).inflate(
				R.layout.view_lv_archives_header, null);
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		// The table name and "GET" are fixed arguments; queryId and customerQuery come from
		// initData, which must run first.
		String url = ApiUrls
				.getCreditApplicationExtUrlWithCompany(queryId, customerQuery,
						"CreditCompanyQualificationsInfo",
						customerCompanyInfoId, "GET");
		requestManager.get(url, REQUEST_QUERY, loadCallback);
	}

	private void bindListeners() {
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addmember:
			Intent addIntent = new Intent(this, ArchivesInfoActivity.class);
			addIntent.putExtra("ArchivesFlag", 9);
			// All three ids are forwarded exactly as received, and no existing record is attached
			// to the intent.
			addIntent.putExtra("CreditApplicationId", creditApplicationId);
			addIntent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
			addIntent.putExtra("CustomerCompanyInfoId", customerCompanyInfoId);
			startActivityForResult(addIntent, REQUEST_ADD);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The position goes to DeleteQualificationListener together with this activity; the dialog
	 * itself does not change the list.
	 */
	public void showDeleteDialog(int position) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setMessage("您确定要删除该条信息？")
				.setNegativeButton("取消", new QualificationDismissListener(this))
				.setPositiveButton("确定", new DeleteQualificationListener(this, position));
		FinaManagerDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_ADD == requestCode && resultCode == RESULT_OK) {
			// Any successful add or edit marks this screen's own result as OK before the list is
			// updated.
			setResult(RESULT_OK);
			// The editor returns each field as a separate string extra, not as one object.
			String id = data.getStringExtra("CustomerCompanyQualificationsInfoId");
			String name = data.getStringExtra("CertificateName");
			String code = data.getStringExtra("CertificateCode");
			String authority = data.getStringExtra("Authority");
			String issueDate = data.getStringExtra("IssueDate");
			String expirationDate = data.getStringExtra("ExpirationDate");
			String remark = data.getStringExtra("Remark");
			
			// An id that passes StringUtils.isNotEmpty means a new record, which is put at the top.
			// Otherwise the row at selectedPosition is overwritten, so selectedPosition must index
			// into qualifications; the default -1 would throw.
			if (StringUtils.isNotEmpty(id)) {
				CompanyQualificationsInfo cqi = new CompanyQualificationsInfo();
				cqi.CustomerCompanyQualificationsInfoId = id;
				cqi.CertificateName = name;
				cqi.CertificateCode = code;
				cqi.Authority = authority;
				cqi.IssueDate =issueDate ;
				cqi.ExpirationDate = expirationDate;
				cqi.Remark = remark;
				// Inserted at index 0, so the newest record shows first, just below the header.
				qualifications.add(0, cqi);
				adapter.notifyDataSetChanged();
			} else {
				CompanyQualificationsInfo cqi = qualifications.get(selectedPosition);
				cqi.CertificateName = name;
				cqi.CertificateCode = code;
				cqi.Authority = authority;
				cqi.IssueDate =issueDate ;
				cqi.ExpirationDate = expirationDate;
				cqi.Remark = remark;
				adapter.notifyDataSetChanged();
			}
		}
	}

}
