/*
 * Second step of a phone-number change, where the user requests an SMS code for the new number and
 * submits it. onCreate reads the number, a "sended" flag and the seconds left on a previous resend
 * countdown from the launching intent, then resumes that countdown if any. requestCode starts a
 * fresh 60-second ResendTimer and posts under TAG_SEND. submitNewPhone posts the number and code
 * under TAG_CHANGE through the same callback. On leaving, returnResult passes the number, the time
 * of the last send and the sent flag back to the caller, which uses them to resume the countdown
 * later.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.IButton;

import java.util.Calendar;


public class CheckCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private View topBar;
	private ImageView backButton, helpButton;
	private TextView titleView;
	private LinearLayout phoneLayout;
	/**
	 * Drives the countdown text on the get-code button. It stays null until a countdown is
	 * started, which is why onDestroy and requestCode check it before cancelling.
	 */
	ResendTimer resendTimer;
	ReloginTimer reloginTimer;
	/**
	 * Wall-clock milliseconds of the last code request made on this screen, or 0 if none was made
	 * here. It is returned to the caller under "timecount".
	 */
	long sendTime = 0;
	EditText codeInput;
	IButton getCodeButton, sureButton;
	TextView phoneText;
	/**
	 * Seconds left on the resend countdown when this screen opened, as passed in by the caller.
	 */
	int timeCount = 0;

	/**
	 * Stops the countdown, clears sent and restores the button's ready colour and label. It calls
	 * resendTimer.cancel() directly, so it relies on a timer having been started.
	 */
	final void resetSendButton() {
		resendTimer.cancel();
		sent = false;

		getCodeButton.setButtonColor(Color.parseColor("#77C1FE"));
		getCodeButton.setText("获取验证码");
		getCodeButton.setEnabled(true);
	}

	String phoneNumber = "";
	/**
	 * sent records whether a code has gone to this number. submitting blocks a second tap on the
	 * confirm button while a change request is pending.
	 */
	boolean sent = false, submitting = false;
	private static final String TAG_SEND = "CheckCodeActivity.TEN";
	private static final String TAG_CHANGE = "CheckCodeActivity.ELEVEN";
	/**
	 * One callback serves both the send-code and change-number requests. Each kind of request uses
	 * its own tag so that onDestroy can cancel both.
	 */
	private ResponseCallback callback = new CheckCodeCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_check_code);
		// The launching intent must supply "sended" as a boolean, "timecount" as an int and
		// "number". The casts to Boolean and Integer fail on any other boxed type.
		sent = (Boolean) getIntent().getExtras().get("sended");
		timeCount = (Integer) getIntent().getExtras().get("timecount");

		phoneNumber = (String) getIntent().getExtras().get("number");

		initViews();
		bindListeners();

		phoneText.setText(phoneNumber);
		// Example: sent=true with timeCount=35 shows the phone hint, disables the button and runs
		// a 35000 ms timer. sent=true with timeCount=0 only shows the hint, leaving the button
		// enabled.
		if (sent && timeCount != 0) {

			phoneLayout.setVisibility(View.VISIBLE);

			getCodeButton.setEnabled(false);
			resendTimer = new ResendTimer(timeCount * 1000, 1000);
			resendTimer.start();
		} else if (sent) {
			phoneLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		codeInput.addTextChangedListener(new CheckCodeTextWatcher(this));
	}

	private void initViews() {

		topBar = findViewById(R.id.top_bar_rv);
		backButton = (ImageView) findViewById(R.id.top_back);
		helpButton = (ImageView) findViewById(R.id.iv_help);

		titleView = (TextView) findViewById(R.id.top_title);

		topBar.setBackgroundColor(Color.parseColor("#ffffff"));
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setBackgroundColor(Color.parseColor("#ffffff"));
		titleView.setText("修改手机号码");
		helpButton.setImageResource(R.drawable.customer_service_telephone);
		helpButton.setBackgroundColor(Color.parseColor("#ffffff"));
		helpButton.setVisibility(View.VISIBLE);

		backButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));
		helpButton.setPadding(DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10),
				DensityUtils.dpToPx(this, 11));

		getCodeButton = (IButton) findViewById(R.id.check_ib_getcode);
		sureButton = (IButton) findViewById(R.id.check_ib_sure_final);
		codeInput = (EditText) findViewById(R.id.et_fillgetcode);
		phoneText = (TextView) findViewById(R.id.tv_sendcodetophone);
		phoneLayout = (LinearLayout) findViewById(R.id.resetphone_code_to_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_help:
			showServiceDialog();
			break;
		case R.id.top_back:
			returnResult();
			finish();
			break;
		case R.id.check_ib_getcode:
			// Checking isEnabled and then disabling first stops a double tap from sending two
			// codes before the countdown starts.
			if (getCodeButton.isEnabled()) {
				getCodeButton.setEnabled(false);
				requestCode();
			}
			break;
		case R.id.check_ib_sure_final:
			if (!submitting && sureButton.isEnabled()) {
				submitting = true;
				sureButton.setEnabled(false);
				submitNewPhone();
			}
			break;
		}
	}

	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setButtonColor(Color.parseColor("#77C1FE"));
			getCodeButton.setText("获取验证码");
			getCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds. A tick at 59999 ms left displays 59.
			getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	/**
	 * On expiry it logs the user out and opens the login page. No instance of it is created by the
	 * code in this activity.
	 */
	class ReloginTimer extends CountDownTimer {

		public ReloginTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 1. 登出当前账号
			AppManager.getInstance().finishAllActivities();
			new SharedPrefs(CheckCodeActivity.this, "rongyu").putString("password",
					null);
			PreferenceUtils.clear(CheckCodeActivity.this, "UserInfo");

			// 2. 开启登录页
			Intent intent = new Intent(CheckCodeActivity.this, MainActivity.class);
			// The "login" extra tells MainActivity to open in its login mode.
			intent.putExtra("login", 1);
			startActivity(intent);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * 发送验证码
	 */
	private void requestCode() {
		// The send time is recorded before the request goes out, so returnResult reports when the
		// countdown began even if the user leaves before the reply arrives.
		sendTime = currentTimeMillis();
		phoneLayout.setVisibility(View.VISIBLE);

		getCodeButton.setButtonColor(Color.parseColor("#BBE0FD"));
		// Any running countdown is cancelled first. Two timers would otherwise both rewrite the
		// button text.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		resendTimer = new ResendTimer(60 * 1000, 1000);
		resendTimer.start();
		String url = "http://www.lending.example/api_v2/User/GetResetPhoneNoVerifyCode?newPhoneNo=" + phoneNumber;
		requestManager.post(url, null, TAG_SEND, callback);
	}

	/**
	 * 提交手机号码修改
	 */
	private void submitNewPhone() {
		// The typed code is sent as it stands alongside the new number. How the reply is told
		// apart from a send-code reply is left to the shared callback.
		DialogUtils.showLoading(this, null, "正在修改中...");
		String code = codeInput.getText().toString();
		String url = "http://www.lending.example/api_v2/User/ResetPhoneNo?newPhoneNo=" + phoneNumber + "&verifyCode="
				+ code;

		requestManager.post(url, null, TAG_CHANGE, callback);
	}

	private void showServiceDialog() {
		DialogUtils.showConfirmDialog(this, "示例客服：4000-000-000", "取消", "拨打",
				new CheckCodeDismissListener(this), new CheckCodeDialListener(this));
	}

	/**
	 * Returns epoch milliseconds, the same time base ForgetPasswodActivity uses, so the returned
	 * send time can be compared with its own clock readings.
	 */
	private long currentTimeMillis() {
		return Calendar.getInstance().getTime().getTime();
	}

	/**
	 * Must run before finish(), because a result set after finishing is not delivered. "timecount"
	 * now carries a millisecond timestamp rather than the seconds count received on launch.
	 */
	private void returnResult() {
		Intent result = new Intent();
		result.putExtra("number", phoneNumber);
		result.putExtra("timecount", sendTime);
		result.putExtra("isenabled", sent);
		setResult(Activity.RESULT_OK, result);

		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm2.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled, so holding the key does not finish
		// and set the result repeatedly. All other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			returnResult();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		requestManager.cancel(TAG_SEND);
		requestManager.cancel(TAG_CHANGE);
		// The countdown is cancelled too, so its onTick and onFinish do not update the button
		// after the activity is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		super.onDestroy();
	}
}
