/*
 * Screen where the user types a new phone number before moving on to the verification-code step. A
 * valid number is sent to CheckCodeActivity with the seconds left of a 60-second resend wait for
 * that number, and the result that comes back records when a code was last sent. The sendTimes
 * map, keyed by phone number and holding millisecond timestamps, is the state shared by
 * onActivityResult, recordSendTime and goToCheckCode, so each number keeps its own cooldown while
 * the user switches between numbers.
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

public class NewPhoneActivity extends BaseActivity implements View.OnClickListener{
	private View topBar;
	private ImageView backButton;
	private ImageView helpButton;
	private TextView titleText;
	EditText phoneInput;
	IButton nextButton;
	ImageView cancelButton;
	/**
	 * Last code-send time in epoch milliseconds per phone number; it lives only as long as this
	 * activity instance.
	 */
	Map<String,Long> sendTimes = new HashMap<String,Long>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_new_phone);
		initViews();
		bindListeners();
	}
	private void initViews() {
		topBar = findViewById(R.id.top_bar_rv);
		backButton = (ImageView) findViewById(R.id.top_back);
		helpButton = (ImageView) findViewById(R.id.iv_help);
		titleText = (TextView) findViewById(R.id.top_title);
		phoneInput = (EditText) findViewById(R.id.et_newphone);
		nextButton = (IButton)findViewById(R.id.new_ib_next);
		cancelButton = (ImageView) findViewById(R.id.new_iv_cancel);
		topBar.setBackgroundColor(Color.parseColor("#ffffff"));
		backButton.setImageResource(R.drawable.arrow_topback);
		backButton.setBackgroundColor(Color.parseColor("#ffffff"));
		titleText.setText("修改手机号码");
		helpButton.setImageResource(R.drawable.customer_service_telephone);
		helpButton.setBackgroundColor(Color.parseColor("#ffffff"));
		helpButton.setVisibility(View.VISIBLE);
		backButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
		helpButton.setPadding(DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 9.0F),
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 11.0F));
	}
	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		phoneInput.addTextChangedListener(new NewPhoneTextWatcher(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned intent is read for number, timecount (a send time in milliseconds) and
		// isenabled; a send time is recorded only when isenabled is true.
		String number = data.getStringExtra("number");
		long timecount = data.getLongExtra("timecount", 0);
		boolean enabled = data.getBooleanExtra("isenabled", false);
		phoneInput.setText(number);
		if(enabled)
		{
			recordSendTime(number, timecount);
		}
	}
	/**
	 * 根据电话号码 记录不同的手机号码最后一次获取验证码时间 在设置回显时用
	 * @param number 电话号码
	 * @param currentms 时间毫秒数
	 */
	private void recordSendTime(String number,long currentms)
	{
		Long lastsendtime = sendTimes.get(number);
		if(lastsendtime==null)//第一次发送 可以
		{
			sendTimes.put(number, currentms);
		}
		else//不是第一次则判断发送时间差，大于一分钟的时候可以保存发送时间
		{
			// An existing entry is replaced only once it is more than 60 000 ms old: stored at t,
			// a report arriving at t+30 s is ignored, one arriving at t+90 s overwrites it.
			Long nowtime = Calendar.getInstance().getTime().getTime();
			Long lasttime = sendTimes.get(number);
			Long timedValue = nowtime-lasttime;
			if(timedValue>60000)//大于1分钟后设置为最后一次发送的时间
			{
				sendTimes.put(number, currentms);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.top_back:	
				// The keyboard is hidden only when some view holds focus, because the window token
				// comes from the focused view.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(getCurrentFocus()!=null){  
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
				} 
				finish();
				break;
			case R.id.new_ib_next:
				String number = phoneInput.getText().toString();
				// Only numbers passing isValidPhone leave this screen; anything else gets an alert
				// and the user stays here.
				if(isValidPhone(number))
				{
					goToCheckCode(number);
				}
				else
				{
					DialogUtils.showAlert(this, "手机号码输入错误", "我知道了");
				}
				break;
			case R.id.iv_help:
				showServiceDialog();
				break;
			case R.id.new_iv_cancel:
				phoneInput.setText("");
				break;
			default:
				break;
		}
	}
	/**
	 * 到验证码页面
	 * @param number 电话号码
	 */
	private void goToCheckCode(String number)
	{
		Intent intent = new Intent(this, CheckCodeActivity.class);
		intent.putExtra("number", number);
		if(sendTimes.get(number)==null || sendTimes.get(number) ==0l)//为空或者为0则处理为默认值，让其能访问接口发送验证码
		{
			intent.putExtra("timecount", 0);
			intent.putExtra("sended", false);
		}
		else
		{
			// Example: a code sent 20 s ago gives watchtimesec 20 and timecount 40; at 60 s or
			// more timecount is 0, and sended is true in both cases.
			long currenttime = Calendar.getInstance().getTime().getTime();
			Long lasttime = sendTimes.get(number);
			int watchtimesec = (int) ((currenttime-lasttime)/1000);//获得现在时间到最后发送验证码的时间有多少秒
			if(watchtimesec>60)//大于60秒的话 直接发送0
			{
				intent.putExtra("timecount", 0);
			}
			else
			{
				intent.putExtra("timecount",60-watchtimesec);//不满60秒 则还要多少时间
			}
			intent.putExtra("sended", true);
		}
		
		// Request code 1; onActivityResult does not check it and reads the extras from whatever
		// result comes back.
		startActivityForResult(intent, 1);
	}
	/**
	 * Matches exactly eleven digits whose first digit is 1, because matches() needs the whole
	 * string to fit; 10 or 12 digits, or any non-digit, fail. A null input throws inside the try
	 * and yields false.
	 */
	public static boolean isValidPhone(String str) {
		boolean isPhone = false;
		try {
			Pattern p = Pattern.compile("^[1][0-9]{10}");
			Matcher m = p.matcher(str);
			isPhone = m.matches();
		} catch (Exception ignored) {
		}
		return isPhone;
	}
	/**
	 * The dialog pairs NewPhoneDismissListener and CallServiceListener with its two buttons, both
	 * bound to this activity.
	 */
	private void showServiceDialog() {
		DialogUtils.showChoiceDialog(this, "清泉客服：4000-000-000", "取消",
				"拨打", new NewPhoneDismissListener(this), new CallServiceListener(this));
	}
}
