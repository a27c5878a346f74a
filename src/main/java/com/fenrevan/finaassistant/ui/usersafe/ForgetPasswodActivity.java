/*
 * First step of a password reset, where the user enters a phone number, which is checked for 11
 * digits starting with 1. The number is then handed to ValidationSetpsdActivity for code
 * verification. The sendTimestamps map remembers, per number and only while this activity lives,
 * when a code was last sent. goToValidation turns that into the seconds left on the 60-second
 * resend wait. onActivityResult receives the number, a send timestamp and a sent flag back, and
 * records the timestamp through recordSend.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.IButton;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswodActivity extends BaseActivity implements
		View.OnClickListener {

	private View topBar;
	private ImageView backButton, helpButton;
	private TextView titleView;

	ImageView clearButton;
	EditText phoneInput;
	IButton nextButton;

	/**
	 * Maps a phone number to the epoch-ms time of its last code send. A stored 0 is treated by
	 * goToValidation the same as no entry.
	 */
	Map<String, Long> sendTimestamps = new HashMap<String, Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_forget_passwod);

		initViews();
		bindListeners();
	}

	private void initViews() {

		topBar = findViewById(R.id.top_bar_rv);
		backButton = (ImageView) findViewById(R.id.top_back);
		helpButton = (ImageView) findViewById(R.id.iv_help);
		titleView = (TextView) findViewById(R.id.top_title);
		phoneInput = (EditText) findViewById(R.id.tv_phonenumber);
		nextButton = (IButton) findViewById(R.id.ib_next);
		clearButton = (ImageView) findViewById(R.id.iv_cancel1);

		topBar.setBackgroundColor(Color.parseColor("#ffffff"));
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setBackgroundColor(Color.parseColor("#ffffff"));
		titleView.setText("修改登录密码");
		helpButton.setImageResource(R.drawable.customer_service_telephone);
		helpButton.setBackgroundColor(Color.parseColor("#ffffff"));
		helpButton.setVisibility(View.VISIBLE);

		backButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
		helpButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned "timecount" is a millisecond timestamp. This differs from the
		// seconds-remaining value sent out under the same key in goToValidation.
		String number = data.getStringExtra("number");
		long count = data.getLongExtra("timecount", 0);
		boolean isEnabled = data.getBooleanExtra("isenabled", false);

		// Refilling the input restores the number the user had when they left the validation
		// screen.
		phoneInput.setText(number);
		// A timestamp is recorded only when the other screen reports that a code was sent.
		if (isEnabled) {
			recordSend(number, count);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		phoneInput.addTextChangedListener(new ForgetPasswordTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel1:// 点击清除text
			phoneInput.setText("");
			break;
		case R.id.iv_help:
			showServiceDialog();
			break;
		case R.id.top_back:

			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm2.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;

		case R.id.ib_next:

			String phoneNum = phoneInput.getText().toString();
			if (isValidPhone(phoneNum)) {
				// Only a number passing isValidPhone leaves this screen. Anything else shows an
				// alert and stays here.
				goToValidation(phoneNum);
			} else {
				DialogUtils.showAlertDialog(ForgetPasswodActivity.this, "手机号码输入错误",
						"我知道了");
			}
			break;
		}
	}

	private void showServiceDialog() {
		DialogUtils.showConfirmDialog(this, "示例客服：4000-000-000", "取消", "拨打",
				new ForgetPasswordDismissListener(this), new ForgetPasswordDialListener(this));
	}

	private void goToValidation(String phone) {

		Intent result = new Intent(this, ValidationSetpsdActivity.class);
		result.putExtra("number", phone);
		// The "timecount" value is put as an int, matching the Integer cast the receiving screen
		// uses for the same key.
		if (sendTimestamps.get(phone) == null
				|| sendTimestamps.get(phone) == 0) {
			result.putExtra("timecount", 0);
			result.putExtra("sended", false);
		} else {
			long curTimestamps = Calendar.getInstance().getTime().getTime();
			Long lastTimestamps = sendTimestamps.get(phone);
			// Example: a code sent 25 s ago gives during=25 and timecount=35. At 60 s or more the
			// result is 0, since 60-60 is also 0. Once a number has been sent to, "sended" is true
			// however old the send is.
			int during = (int) ((curTimestamps - lastTimestamps) / 1000);
			if (during > 60) {
				result.putExtra("timecount", 0);
			} else {
				result.putExtra("timecount", 60 - during);
			}
			result.putExtra("sended", true);
		}

		startActivityForResult(result, 1);
	}

	public static boolean isValidPhone(String phone) {
		boolean isValidPhone = false;

		try {
			// matches() needs the whole string to fit, so the pattern accepts exactly 11 digits
			// with a leading 1. A 12-digit input fails.
			Pattern pattern = Pattern.compile("^[1][0-9]{10}");
			Matcher matcher = pattern.matcher(phone);
			isValidPhone = matcher.matches();

		} catch (Exception e) {
		}
		return isValidPhone;
	}

	private void recordSend(String number, long lastSend) {
		// A number not yet in the map takes the reported time as is.
		if (sendTimestamps.get(number) == null) {
			sendTimestamps.put(number, lastSend);
		} else {
			long curTimestamps = Calendar.getInstance().getTime().getTime();
			Long lastTimestamps = sendTimestamps.get(number);
			long during = curTimestamps - lastTimestamps;
			// An existing entry is replaced only when it is over 60 s old. Example: a time stored
			// 30 s ago is kept, so a fresh report cannot restart a countdown that is still
			// running.
			if (during > 60 * 1000) {
				sendTimestamps.put(number, lastSend);
			}
		}
	}
}
