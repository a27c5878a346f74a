/*
 * Screen for choosing a sign-in date and opening the sign-in record list for it. onCreate inflates
 * the layout, looks up the views, sets up a date picker that starts at today, and wires the
 * clicks. Tapping the date field opens the picker. When a date is set, it is written into the
 * field as yyyy-MM-dd and the search button is turned on. Search opens SignInMemoryActivity with a
 * result-type label and the field's text.
 */
package com.fenrevan.finaassistant.ui.sign;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.widget.RYEditText;

import java.util.Calendar;

/**
 * 签到记录查询页面
 */
public class SearchSignInMemoryActivity extends BaseActivity implements
		DatePickerDialog.OnDateSetListener, View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private ImageView backButton;

	/**
	 * 标题文本视图
	 */
	private TextView titleView;

	/**
	 * 查询按钮
	 */
	private Button searchButton;

	/**
	 * 签到时间输入框
	 */
	private RYEditText dateEdit;

	/**
	 * 日期选择窗
	 */
	DatePickerDialog datePickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_sign_in_memory);
		// findViews must run before initViews and setListeners, because both use the view fields
		// it fills.
		findViews();
		initViews();
		setListeners();
	}

	/**
	 * 找到布局中的元素
	 */
	private void findViews() {
		backButton = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		searchButton = (Button) findViewById(R.id.btn_search);
		dateEdit = (RYEditText) findViewById(R.id.et_select_date);
	}

	/**
	 * 初始化视图
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		titleView.setText("查询");
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));

		// 初始化日期弹出框
		Calendar calendar = Calendar.getInstance(); // 获取当前日期
		// No date-set listener is passed here, and the two buttons get their own listeners just
		// below.
		datePickerDialog = new DatePickerDialog(this, null,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));

		datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消",
				new NoopDialogClickListener(this));
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
				new DatePickerConfirmListener(this));
	}

	/**
	 * 设置各个元素的监听器
	 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		dateEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.et_select_date:
			// The dialog is built once, so it opens on the date it last showed.
			datePickerDialog.show();
			break;
		case R.id.btn_search:
			Intent intent = new Intent(this, SignInMemoryActivity.class);
			intent.putExtra("ShowType", "查询结果");
			// The field's current text is sent as it is, in the yyyy-MM-dd form written by
			// onDateSet.
			intent.putExtra("SignInDate", dateEdit.getText().toString());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Log.i("111", "222");
		// DatePicker months start at zero, so 1 is added and then padded to two digits, as is the
		// day. For example, month 2 and day 5 give "03" and "05".
		String date = new StringBuilder().append((month + 1) <= 9 ? "0"
				+ (month + 1) : (month + 1)).toString();
		String dayStr = new StringBuilder().append(day <= 9 ? "0" + day : day)
				.toString();
		dateEdit.setText(year + "-" + date + "-" + dayStr);
		// Search only becomes usable, with its blue background, once a date has been set.
		searchButton.setEnabled(true);
		searchButton.setBackgroundResource(R.drawable.btn_bg_blue);
	}
}
