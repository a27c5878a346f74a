/*
 * Resets the login password with a verification code requested for the phone number passed in as
 * the number extra. The sended and timecount extras restore a resend cooldown already under way,
 * ResendCountDownTimer drives the get-code button through its 60-second wait, and resetPassword
 * checks the two new-password fields before posting. Both requests go to one
 * ValidationSetpsdCallback, told apart by TAG_SEND_CODE or TAG_RESET_PSW. Leaving by the back
 * arrow or the back key hands the number, the send time and the sent flag back to the caller
 * through returnResult.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class ValidationSetpsdActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG_SEND_CODE = "ValidationSetpsdActivity.TEN";
	private static final String TAG_RESET_PSW = "ValidationSetpsdActivity.TWELVE";
	IButton getCodeButton;
	IButton sureButton;
	TextView phoneText;
	EditText codeInput;
	EditText newPswInput;
	EditText rePswInput;
	String phoneNumber = "";
	/**
	 * Seconds of resend wait left when the screen opened, taken from the timecount extra.
	 */
	int countdownSeconds = 0;
	/**
	 * Epoch milliseconds of the last code request made on this screen, 0 until one is made;
	 * returned to the caller as timecount.
	 */
	long sendTime = 0;
	Boolean pswVisible = false;
	/**
	 * True once a code is known to be sent; restored from the sended extra and cleared by
	 * resetGetCodeButton.
	 */
	Boolean codeSent = false;
	/**
	 * Guards against double submits: set when a confirm tap starts resetPassword and cleared on
	 * each local validation failure.
	 */
	Boolean submitting = false;

	Boolean spareFlagD = false;
	Boolean spareFlagE = false;
	Boolean spareFlagF = false;
	private ResponseCallback requestCallback;

	private View topBar;
	private ImageView backButton;
	private ImageView helpButton;
	private TextView titleText;
	private ImageView eyeButton;
	LinearLayout sendInfoLayout;
	/**
	 * Created by onCreate or requestVerifyCode; null while neither has started a countdown.
	 */
	ValidationSetpsdActivity.ResendCountDownTimer resendTimer;
	ValidationSetpsdActivity.RelogCountDownTimer redirectTimer;

	public ValidationSetpsdActivity() {
		this.requestCallback = new ValidationSetpsdCallback(this, this);
	}

	/**
	 * Stops the countdown and restores the get-code button so the user can ask again; resendTimer
	 * must be non-null here, as it is once requestVerifyCode has run.
	 */
	final void resetGetCodeButton() {
		this.resendTimer.cancel();
		this.codeSent = false;
		this.getCodeButton.setButtonColor(Color.parseColor("#77C1FE"));
		this.getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		this.getCodeButton.setEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_validation_setpsd);
		// The extras are unboxed by cast, so the caller must supply sended as a Boolean, timecount
		// as an Integer and number as a String.
		this.codeSent = (Boolean) this.getIntent().getExtras().get("sended");
		this.countdownSeconds = (Integer) this.getIntent().getExtras().get("timecount");
		this.phoneNumber = (String) this.getIntent().getExtras().get("number");
		this.initViews();
		this.bindListeners();
		this.phoneText.setText(this.phoneNumber);
		// Example: sended true with timecount 40 shows the send info and starts a 40 000 ms
		// countdown with the button disabled; sended true with timecount 0 only shows the send
		// info; sended false leaves the layout as it is.
		if (this.countdownSeconds != 0 && this.codeSent.booleanValue()) {
			this.sendInfoLayout.setVisibility(View.VISIBLE);
			this.getCodeButton.setEnabled(false);
			this.resendTimer = new ResendCountDownTimer(this.countdownSeconds * 1000, 1000L);
			this.resendTimer.start();
		} else {
			if (this.codeSent.booleanValue()) {
				this.sendInfoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.eyeButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		this.helpButton.setOnClickListener(this);
		this.sureButton.setOnClickListener(this);
		this.codeInput.addTextChangedListener(new ValidationSetpsdCodeTextWatcher(this));
		this.newPswInput.addTextChangedListener(new ValidationSetpsdPhoneTextWatcher(this));
		this.rePswInput.addTextChangedListener(new ValidationSetpsdTextWatcher(this));
	}

	private void initViews() {
		this.topBar = this.findViewById(R.id.top_bar_rv);
		this.backButton = (ImageView) this.findViewById(R.id.top_back);
		this.helpButton = (ImageView) this.findViewById(R.id.iv_help);
		this.titleText = (TextView) this.findViewById(R.id.top_title);
		this.getCodeButton = (IButton) this.findViewById(R.id.ib_getcode);
		this.sureButton = (IButton) this.findViewById(R.id.ib_sure);
		this.phoneText = (TextView) this.findViewById(R.id.tv_getphonenumber);
		this.sendInfoLayout = (LinearLayout) this.findViewById(R.id.send_info);
		this.codeInput = (EditText) this.findViewById(R.id.et_getcode);
		this.eyeButton = (ImageView) this.findViewById(R.id.iv_open);
		this.newPswInput = (EditText) this.findViewById(R.id.et_password);
		this.rePswInput = (EditText) this.findViewById(R.id.et_repassword);
		this.topBar.setBackgroundColor(Color.parseColor("#ffffff"));
		this.backButton.setImageResource(R.drawable.arrow_topback);
		this.backButton.setBackgroundColor(Color.parseColor("#ffffff"));
		this.titleText.setText("\u4fee\u6539\u767b\u5f55\u5bc6\u7801");
		this.helpButton.setImageResource(R.drawable.customer_service_telephone);
		this.helpButton.setBackgroundColor(Color.parseColor("#ffffff"));
		this.helpButton.setVisibility(View.VISIBLE);
		this.backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		this.helpButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_getcode: {
				// The enabled check drops taps while a countdown is running; disabling before the
				// request stops a second tap from sending again.
				if (!this.getCodeButton.isEnabled())
					break;
				this.getCodeButton.setEnabled(false);
				this.requestVerifyCode();
				break;
			}
			case R.id.iv_open: {
				this.togglePswVisibility();
				break;
			}
			case R.id.ib_sure: {
				// submitting blocks repeated taps until something clears it.
				if (this.submitting == false) {
					this.submitting = true;
					this.resetPassword();
				}
				break;
			}
			case R.id.top_back: {
				// The result is set before finish() so the caller receives it.
				this.returnResult();
				this.finish();
				break;
			}
			case R.id.iv_help: {
				showServiceDialog();
				break;
			}
		}
	}

	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("number", this.phoneNumber);
		// timecount here is the millisecond send time, not a count of seconds, so a caller must
		// treat it as a timestamp.
		intent.putExtra("timecount", this.sendTime);
		intent.putExtra("isenabled", this.codeSent);
		this.setResult(RESULT_OK, intent);
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void requestVerifyCode() {
		// The send time and the 60 000 ms countdown start before the request is posted, so the
		// cooldown runs even if the request later fails.
		this.sendTime = this.currentTime();
		this.sendInfoLayout.setVisibility(View.VISIBLE);
		this.getCodeButton.setButtonColor(Color.parseColor("#BBE0FD"));
		// Any earlier countdown is cancelled so only one timer writes to the button.
		if (this.resendTimer != null) {
			this.resendTimer.cancel();
		}
		this.resendTimer = new ResendCountDownTimer(60000L, 1000L);
		this.resendTimer.start();
		requestManager.post("http://www.service.example/api_v2/User/GetVerifyCode?phoneNo=" + this.phoneNumber,
				null, TAG_SEND_CODE, this.requestCallback);
	}

	private void showServiceDialog() {
		DialogUtils.showChoiceDialog(this, "\u6e05\u6cc9\u5ba2\u670d\uff1a4000-000-000", "\u53d6\u6d88",
				"\u62e8\u6253", new ValidationSetpsdDismissListener(this), new ValidationSetpsdCallListener(this));
	}

	private long currentTime() {
		return Calendar.getInstance().getTime().getTime();
	}

	private void resetPassword() {
		String verifyCode = this.codeInput.getText().toString();
		String newPsw = this.newPswInput.getText().toString();
		String rePsw = this.rePswInput.getText().toString();
		if (newPsw.equals(rePsw)) {
			// Anything outside 6 to 18 characters or failing isValidPsw is rejected, and
			// submitting and the confirm button are freed for another try.
			if (newPsw.length() < 6 || newPsw.length() > 18 || !this.isValidPsw(newPsw)) {
				this.submitting = false;
				this.sureButton.setEnabled(true);
				DialogUtils.showAlert(this, "密码为6到18位的字母与数字组合", "我知道了");
			} else {
				DialogUtils.showProgress(this, null, "正在修改中...");
				// The verification code goes through Uri.encode before it is joined into the query
				// string.
				requestManager.post(
						"http://www.service.example/api_v2/User/ResetPassword?phoneNo=" + this.phoneNumber + "&verifyCode="
								+ Uri.encode(verifyCode) + "&newPassword=" + newPsw,
						null, TAG_RESET_PSW, this.requestCallback);
			}
		} else {
			this.submitting = false;
			this.sureButton.setEnabled(true);
			DialogUtils.showAlert(this, "两次密码输入不一致", "我知道了");
		}
	}

	/**
	 * Same rule as in SetNewPswActivity: 6 to 18 letters or digits mixing both kinds, so a1b2c3
	 * passes and 123456 fails; a null input throws inside the try and gives false.
	 */
	public boolean isValidPsw(String str) {
		boolean isPsw = false;
		try {
			Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$");
			Matcher m = p.matcher(str);
			isPsw = m.matches();
		} catch (Exception exception) {
		}
		return isPsw;
	}

	/**
	 * pswVisible holds the current mode; each call flips it and applies the matching
	 * transformation to both password fields together, so the two never differ.
	 */
	public void togglePswVisibility() {
		if (this.pswVisible.booleanValue()) {
			this.pswVisible = false;
			this.eyeButton.setImageResource(R.drawable.ic_psw_close);
			this.newPswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.rePswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			this.pswVisible = true;
			this.eyeButton.setImageResource(R.drawable.ic_psw_open);
			this.newPswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			this.rePswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the first back-key event (repeat count 0) returns the result and finishes, and it
		// is reported as handled; repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.returnResult();
			this.finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops its ticks from touching the button of a destroyed
		// activity; both request tags are cancelled as well.
		if (this.resendTimer != null) {
			this.resendTimer.cancel();
		}
		requestManager.cancel(TAG_SEND_CODE);
		requestManager.cancel(TAG_RESET_PSW);
		super.onDestroy();
	}

	/**
	 * Counts down the resend wait, showing the whole seconds left on the get-code button, and
	 * re-enables the button when the time runs out.
	 */
	class ResendCountDownTimer extends CountDownTimer {
		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds by integer division, followed by a fixed suffix: 59 999 ms shows 59,
			// 999 ms shows 0.
			ValidationSetpsdActivity.this.getCodeButton
					.setText(String.valueOf(millisUntilFinished / 1000) + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6");
		}

		@Override
		public void onFinish() {
			ValidationSetpsdActivity.this.getCodeButton.setButtonColor(Color.parseColor("#77C1FE"));
			ValidationSetpsdActivity.this.getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			ValidationSetpsdActivity.this.getCodeButton.setEnabled(true);
		}
	}

	/**
	 * Sends the user back to log in when it finishes: all activities are closed, the saved
	 * password and the UserInfo preferences are wiped, and MainActivity starts with login set to
	 * 1. onTick does nothing, so only the total delay matters.
	 */
	class RelogCountDownTimer extends CountDownTimer {
		public RelogCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			AppManager.getInstance().finishAllActivities();
			new SharedPrefs(ValidationSetpsdActivity.this, "rongyu").put("password", null);
			PreferenceUtils.clear(ValidationSetpsdActivity.this, "UserInfo");
			Intent login = new Intent(ValidationSetpsdActivity.this, MainActivity.class);
			login.putExtra("login", 1);
			ValidationSetpsdActivity.this.startActivity(login);
		}
	}
}
