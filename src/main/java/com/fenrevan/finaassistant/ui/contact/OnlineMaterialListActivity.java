package com.fenrevan.finaassistant.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.base.BaseFragment;
import com.fenrevan.finaassistant.ui.contact.bean.LastTimeResult;
import com.fenrevan.finaassistant.ui.contact.fragment.AddressBookFragment;
import com.fenrevan.finaassistant.ui.contact.fragment.CallRecordsFragment;
import com.fenrevan.finaassistant.utils.DensityUtils;

public class OnlineMaterialListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView top_back;
	private TextView top_title;
	private TextView top_right;
	
	public boolean isRecord = false;
	public String title;
	public LastTimeResult lastTimeResult;
	
	public int approveStatus;
	public String creditApplicationId;
	public String customerPersonInfoId;
	public boolean isReputation = false;

	private int type = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_material_list);
		isRecord = getIntent().getBooleanExtra("isRecord", false);
		
		if (isRecord) {
			title = getIntent().getStringExtra("Title");
			// Title and LastTimeResult are read only in record mode. In that mode the extras
			// bundle must exist.
			lastTimeResult = (LastTimeResult) getIntent().getExtras().get("LastTimeResult");
		}
		// -10 is stored when the caller sent no ApproveStatus.
		approveStatus = getIntent().getIntExtra("ApproveStatus", -10);
		creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
		customerPersonInfoId = getIntent().getStringExtra("CustomerPersonInfoId");
		// 1 opens the address book; any other value opens call records.
		type = getIntent().getIntExtra("type", 1);
		
		
		// When this check on creditApplicationId passes, the customer id takes its place and
		// reputation mode is turned on, which shows the record button.
		if (org.apache.commons.lang3.StringUtils.isEmpty(creditApplicationId)) {
			creditApplicationId = customerPersonInfoId;
			isReputation = true;
		}
		initViews();
	}

	private void initViews() {
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setImageResource(R.drawable.arrow_topback);
		top_back.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (TextView) findViewById(R.id.tv_top_right);
		top_right.setText("获取记录");
		if (isReputation)
			top_right.setVisibility(View.VISIBLE);
		top_right.setOnClickListener(this);
		top_back.setOnClickListener(this);
		
		
		BaseFragment fragment;
		
		if (type == 1) {
			top_title.setText("本机通讯录");
			fragment = new AddressBookFragment();
		} else {
			top_title.setText("从运营商获取通话记录");
			fragment = new CallRecordsFragment();
		}
		
		// Runs after the type branch so that record mode wins: it replaces the title and hides the
		// button, even in reputation mode.
		if (isRecord) {
			top_right.setVisibility(View.GONE);
			top_title.setText(title);
		}
		
		
		
		getSupportFragmentManager().beginTransaction().replace(R.id.material_list_fl, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			goBack();
			break;
		case R.id.tv_top_right:
			// Only the customer id is passed on to the record screen.
			Intent intent = new Intent(this, ContactRecordActivity.class);
			intent.putExtra("CustomerPersonInfoId", customerPersonInfoId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}
	@Override
	public void onBackPressed() {
		goBack();
	}
}
