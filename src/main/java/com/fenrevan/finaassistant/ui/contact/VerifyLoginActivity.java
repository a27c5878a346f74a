/*
 * Asks the carrier to send a verification code by SMS and submits that code to fetch call records.
 * The send button posts SendVerifyCode and starts a 60-second countdown ticked by delayed handler
 * message 1. The call-records button posts the phone number and code under TAG_VERIFY. Both
 * requests go to netCallback with their own tags. Separately, onCreate starts waitAndFinish, which
 * counts waitSeconds down from 10 by posting message 2 once a second.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.widget.IButton;

public class VerifyLoginActivity extends BaseActivity implements View.OnClickListener {

    private String creditApplicationId;
    private String mobileNumber;
    /** 返回按钮 */
    private ImageView backButton;
    /** 标题 */
    private TextView titleView;
    /** 短信验证码按钮 */
    private IButton sendCodeButton;
    /** 登录手机号码 */
    private TextView mobileText;
    /** 短信验证码输入框 */
    private EditText codeInput;
    /** 查看通话记录按钮 */
    TextView callRecordsView;

    /** 等待结束页面的秒数 */
    private int waitSeconds = 10;
    /** 短信验证码按钮的倒计时 */
    private int smsCountdown;

    /** 处理消息 */
    Handler handler = new VerifyLoginHandler(this);
    /** 处理请求结果 */
    private ResponseCallback netCallback = new VerifyLoginCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_verify_login);
        creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
        // The phone number comes from the intent extra; it is shown on screen and later sent with
        // the code.
        mobileNumber = getIntent().getStringExtra("OwnerPersonMobilePhone");
        initViews();
        bindData();
        waitAndFinish();
    }

    /** 倒计时开始后调用：请运营商再发送一次随机密码 */
    private void onCountdownStarted() {
        // Posts with a null body under TAG_SEND_CODE.
        requestManager.post(ApiUrls.getOperatorUrl(creditApplicationId, "SendVerifyCode"), null, TAG_SEND_CODE, netCallback);
    }

    /** 获取通话记录：提交随机密码，通过后打开通话记录 */
    private void queryCallRecords() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("PhoneNumber", mobileNumber);
        builder.add("Code", codeInput.getText().toString());
        // The code is sent as typed. onClick has already disabled callRecordsView, so repeated
        // taps do not send again.
        requestManager.post(ApiUrls.getOperatorUrl(creditApplicationId, "Verify"), builder.build(), TAG_VERIFY, netCallback);
    }

    static final String TAG_SEND_CODE = "VerifyLoginActivity.SEND_CODE";
    static final String TAG_VERIFY = "VerifyLoginActivity.VERIFY";

    String getCreditApplicationId() {
        return creditApplicationId;
    }

    /** 初始化各种控件 */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));
        titleView = (TextView) findViewById(R.id.top_title);
        sendCodeButton = (IButton) findViewById(R.id.verify_login_iv_verify_code);
        mobileText = (TextView) findViewById(R.id.verify_login_tv_number);
        codeInput = (EditText) findViewById(R.id.verify_login_tv_input_code);
        callRecordsView = (TextView) findViewById(R.id.verify_login_tv_callrecords);
    }

    /** 绑定数据和点击监听 */
    private void bindData() {
        titleView.setText("从运营商获取通话记录");
        mobileText.setText(mobileNumber);
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        callRecordsView.setOnClickListener(this);
        codeInput.addTextChangedListener(new VerifyLoginInputWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_back:
            finish();
            break;
        case R.id.verify_login_iv_verify_code:
            startCountdown(60);
            break;
        case R.id.verify_login_tv_callrecords:
            // Disabled before the request so that a double tap sends only one verify request.
            callRecordsView.setEnabled(false);
            queryCallRecords();
            break;
        default:
            break;
        }
    }

    /**
     * 开始获取短信验证码
     * @param originSeconds 倒计时总秒数
     */
    private void startCountdown(int originSeconds) {
        // Tracing startCountdown(60): the button is disabled and greyed, updateCountdown shows
        // "60s" and posts message 1 after 1000 ms, and smsCountdown is left at 59.
        smsCountdown = originSeconds;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setButtonColor(Color.parseColor("#dbdbdb"));
        updateCountdown(1);
        // With 0 the button would only be reset and no code request would be sent.
        if (originSeconds != 0) {
            onCountdownStarted();
        }
    }

    /** 更新发送短信验证码的倒计时 */
    void updateCountdown(int type) {
            // Each call shows the current count, schedules the next tick while it is above zero,
            // and decrements. The call that sees 0 re-enables the button and restores its original
            // text.
            sendCodeButton.setText(smsCountdown + "s");
            if (smsCountdown > 0) {
                handler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setButtonColor(Color.parseColor("#46afff"));
                sendCodeButton.setText("获取随机密码");
            }
            // The count drops after the check, so it ends at -1 after the call that restored the
            // button.
            smsCountdown--;
    }

    /** waitSeconds为0时结束页面；发送一秒后的延时消息，并将waitSeconds减一 */
    final void waitAndFinish() {
        // The first call, from onCreate, posts message 2 a second later and lowers waitSeconds
        // from 10 to 9; the call that finds it at 0 calls finish().
        if (waitSeconds == 0) {
            finish();
        }
        handler.sendEmptyMessageDelayed(2, 1000L);
        waitSeconds--;
    }

}
