package com.fenrevan.finaassistant.ui.questionnaire;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.IButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 借款人问卷表单：个人与企业的回答、由定位解析的地址、日期和选项对话框；
 * 各输入的改动记入 fieldNames / fieldValues，提交后进入问卷结果。
 * intent 参数：FundProductId、ProductType、productName、CustomerPersonInfoId。
 */
public class QuesitionnaireFormAcitivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG_ADDRESS = "QuesitionnaireFormAcitivity.ADDRESS";
	private static final String TAG_COMMIT = "QuesitionnaireFormAcitivity.COMMIT";

	/** 定位解析得到的省、市、县编码和地址 */
	String provinceCode = "";
	String cityCode = "";
	String districtCode = "";
	String address = "";

	/** 对话框中点击的位置或按钮 */
	int selectedIndex = -1;

	/** 改动过的字段名和值，两表下标一一对应；同名的后一项覆盖前一项 */
	List<String> fieldNames = new ArrayList<String>();
	List<String> fieldValues = new ArrayList<String>();

	/** 输入框：0 姓名，1 手机号，2 企业名称，3 在职月数，4 经营月数，5 近六个月销售额 */
	List<View> editTexts = new ArrayList<View>();
	/** 选择项：0 企业注册日期，1 信用逾期情况，2 手机实名是否满6个月 */
	List<View> fieldViews = new ArrayList<View>();

	String fundProductId;
	DatePickerDialog datePickerDialog;

	private IButton commitButton;
	private TextView addressView;

	private ResponseCallback addressCallback = new AddressLookupCallback(this, this);
	private ResponseCallback commitCallback = new CommitCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quesitionnaire_form);
		fundProductId = getIntent().getStringExtra("FundProductId");
		initViews();
		lookupAddress();
	}

	private void initViews() {
		ImageView backButton = (ImageView) findViewById(R.id.top_back);
		TextView titleView = (TextView) findViewById(R.id.top_title);
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		String productName = getIntent().getStringExtra("productName");
		titleView.setText(TextUtils.isEmpty(productName) ? "借款人问卷" : productName);
		backButton.setOnClickListener(this);

		editTexts.add(findViewById(R.id.et_name));
		editTexts.add(findViewById(R.id.et_item_phone));
		editTexts.add(findViewById(R.id.v_companyName));
		editTexts.add(findViewById(R.id.v_workMonth));
		editTexts.add(findViewById(R.id.v_businissMonth));
		editTexts.add(findViewById(R.id.v_saleAmount));
		fieldViews.add(findViewById(R.id.tv_value0));
		fieldViews.add(findViewById(R.id.tv_value1));
		fieldViews.add(findViewById(R.id.tv_value));
		addressView = (TextView) findViewById(R.id.tv_address);
		commitButton = (IButton) findViewById(R.id.commit);

		FormChangeWatcher changeWatcher = new FormChangeWatcher(this);
		CompanyInfoFocusListener focusListener = new CompanyInfoFocusListener(this);
		for (int i = 0; i < editTexts.size(); i++) {
			((EditText) editTexts.get(i)).addTextChangedListener(changeWatcher);
			if (i >= 2) {
				editTexts.get(i).setOnFocusChangeListener(focusListener);
			}
		}
		((TextView) fieldViews.get(0)).addTextChangedListener(new CompanyRegisterDateWatcher(this));
		((TextView) fieldViews.get(1)).addTextChangedListener(new CreditOverdueWatcher(this));
		((TextView) fieldViews.get(2)).addTextChangedListener(new PhoneRealNameWatcher(this));
		for (View v : fieldViews) {
			v.setOnClickListener(this);
		}
		commitButton.setOnClickListener(this);
		updateCommitState();
	}

	/**
	 * 用保存的定位坐标解析地址
	 */
	private void lookupAddress() {
		SharedPreferences spLoc = getSharedPreferences("location", Context.MODE_PRIVATE);
		String latitude = spLoc.getString("Latitude", "");
		String longitude = spLoc.getString("Longitude", "");
		address = spLoc.getString("Address", "");
		addressView.setText(address);
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			requestManager.get(ApiUrls.GEOCODER_URL + latitude + "," + longitude, TAG_ADDRESS, addressCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_value0:
			showDatePicker();
			break;
		case R.id.tv_value1: {
			String[] options = getResources().getStringArray(R.array.credit_overdue_status);
			new AlertDialog.Builder(this).setTitle("信用逾期情况")
					.setItems(options, new CreditOverdueDialogListener(this, options)).show();
			break;
		}
		case R.id.tv_value: {
			String[] options = getResources().getStringArray(R.array.phone_real_name_over_6m);
			new AlertDialog.Builder(this).setTitle("手机实名是否满6个月")
					.setItems(options, new PhoneRealNameDialogListener(this, options)).show();
			break;
		}
		case R.id.commit:
			commit();
			break;
		default:
			break;
		}
	}

	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, null, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DatePickerDialogListener(this));
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new ChoiceDialogListener(this));
		datePickerDialog.show();
	}

	/**
	 * 日期选择的结果（month 从 0 开始）写入企业注册日期
	 */
	final void setSelectedDate(int year, int month, int day) {
		((TextView) fieldViews.get(0)).setText(String.format("%04d-%02d-%02d", year, month + 1, day));
	}

	/**
	 * 所有输入和选择都已填写时才允许提交
	 */
	final void updateCommitState() {
		boolean filled = true;
		for (View v : editTexts) {
			if (TextUtils.isEmpty(((EditText) v).getText().toString().trim())) {
				filled = false;
			}
		}
		for (View v : fieldViews) {
			if (TextUtils.isEmpty(((TextView) v).getText().toString())) {
				filled = false;
			}
		}
		commitButton.setEnabled(filled);
		commitButton.setButtonColor(Color.parseColor(filled ? "#008ecc" : "#c8c7cc"));
	}

	private void commit() {
		JSONObject json = new JSONObject();
		try {
			json.put("FundProductId", fundProductId);
			json.put("ProductType", getIntent().getIntExtra("ProductType", -1));
			json.put("CustomerPersonInfoId", getIntent().getStringExtra("CustomerPersonInfoId"));
			json.put("PersonName", ((EditText) editTexts.get(0)).getText().toString());
			json.put("PhoneNum", ((EditText) editTexts.get(1)).getText().toString());
			json.put("ProvinceId", provinceCode);
			json.put("CityId", cityCode);
			json.put("CourtyId", districtCode);
			json.put("Address", address);
			// 记录的改动按顺序写入，同一字段以最后一次为准
			for (int i = 0; i < fieldNames.size(); i++) {
				json.put(fieldNames.get(i), fieldValues.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DialogUtils.showLoading(this, null, "提交中...");
		requestManager.postJson(ApiUrls.SAVE_QUESTIONNAIRE_URL, json.toString(), TAG_COMMIT, commitCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果页点“关闭”时一并关闭问卷
		if (requestCode == 10 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		requestManager.cancel(TAG_ADDRESS);
		requestManager.cancel(TAG_COMMIT);
		super.onDestroy();
	}
}
