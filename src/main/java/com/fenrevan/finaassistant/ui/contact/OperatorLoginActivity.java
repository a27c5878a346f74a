/*
 * Logs in to the applicant's mobile carrier so call records can be fetched. On creation it
 * requests the account info while the loading view covers the page. The SMS-code button and the
 * image-code view each send a request and start a 60-second countdown, ticked by delayed handler
 * messages 1 and 2. The login button posts the phone number, SMS code and image code. Each request
 * carries its own TAG_ string, which exitPage uses to cancel them all before finishing.
 */
package com.fenrevan.finaassistant.ui.contact;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.IButton;

/**
 * 从运营商获取通话记录的登陆
 *
 */
public class OperatorLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both start false; updateLoginButton enables login only when both are true.
     */
    boolean phoneInputFilled = false;
    boolean imageInputFilled = false;

    private String creditApplicationId;

    /** 返回按钮 */
    private ImageView backButton;
    /** 页面标题 */
    private TextView titleView;
    /** 加载视图 */
    View loadingView;
    /** 输入区域 */
    private View inputAreaView;
    /** 图形验证码区域 */
    private View imageAreaView;
    /** 短信验证码按钮 */
    private IButton verifyCodeButton;
    /** 图形验证码按钮 */
    ImageView verifyImageView;
    /** 登录手机号码 */
    TextView numberText;
    /** 短信验证码输入框 */
    private EditText codeInput;
    /** 图形验证码输入框 */
    private EditText imageCodeInput;
    /** 登陆按钮 */
    TextView loginButton;

    /** 短信验证码倒计时秒数 */
    private int smsCountdown;
    /** 图形验证码倒计时秒数 */
    private int imageCountdown;

    /** 是否已退出页面 */
    boolean finished = false;

    /** 消息处理 */
    Handler handler = new OperatorLoginHandler(this);
    /** 处理网络请求结果的回调 */
    private ResponseCallback netCallback = new OperatorLoginCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_operator_login);
        // The application id is part of every carrier URL this page requests, so it must be read
        // before onInitialized sends the first request.
        creditApplicationId = getIntent().getStringExtra("CreditApplicationId");
        initViews();
        bindListeners();
        onInitialized();
    }

    /** 初始化完成后调用：读取申请人的运营商账号（手机号）及是否需要图形验证码 */
    final void onInitialized() {
        // The loading view is shown before the info request is sent; login() shows it again for
        // the login request.
        loadingView.setVisibility(View.VISIBLE);
        requestManager.get(ApiUrls.getOperatorUrl(creditApplicationId, "Info"), TAG_INFO, netCallback);
    }

    /** 开始获取短信验证码：请运营商向申请人手机发送随机密码 */
    private void onSmsCountdownStarted() {
        // Posts with a null body; TAG_SEND_CODE lets exitPage cancel it.
        requestManager.post(ApiUrls.getOperatorUrl(creditApplicationId, "SendCode"), null, TAG_SEND_CODE, netCallback);
    }

    /** 开始获取图形验证码 */
    private void onImageCountdownStarted() {
        requestManager.get(ApiUrls.getOperatorUrl(creditApplicationId, "ImageCode"), TAG_IMAGE_CODE, netCallback);
    }

    /** 登录运营商 */
    private void login() {
        FormBody.Builder builder = new FormBody.Builder();
        // The phone number is read back from the on-screen numberText label, not from an intent
        // extra. ImageCode is sent as typed and may be empty.
        builder.add("PhoneNumber", numberText.getText().toString());
        builder.add("Code", codeInput.getText().toString());
        builder.add("ImageCode", imageCodeInput.getText().toString());
        loadingView.setVisibility(View.VISIBLE);
        requestManager.post(ApiUrls.getOperatorUrl(creditApplicationId, "Login"), builder.build(), TAG_LOGIN, netCallback);
    }

    /**
     * Each request kind has its own tag, passed with the request to netCallback, so exitPage can
     * cancel the four separately.
     */
    static final String TAG_INFO = "OperatorLoginActivity.INFO";
    static final String TAG_SEND_CODE = "OperatorLoginActivity.SEND_CODE";
    static final String TAG_IMAGE_CODE = "OperatorLoginActivity.IMAGE_CODE";
    static final String TAG_LOGIN = "OperatorLoginActivity.LOGIN";

    String getCreditApplicationId() {
        return creditApplicationId;
    }

    /** 为控件绑定各种监听器 */
    private void bindListeners() {
        titleView.setText("从运营商获取通话记录");
        backButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        verifyImageView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new OperatorLoginInputWatcher(this));
        imageCodeInput.addTextChangedListener(new OperatorLoginSecondInputWatcher(this));
    }

    /** 更新登陆按钮 */
    final void updateLoginButton() {
        // Example: an SMS code typed while the image code is still empty leaves login disabled,
        // with the disabled background color.
        if (phoneInputFilled && imageInputFilled) {
            loginButton.setBackgroundColor(Color.parseColor("#46afff"));
            loginButton.setEnabled(true);
        } else {
            loginButton.setBackgroundColor(Color.parseColor("#dbdbdb"));
            loginButton.setEnabled(false);
        }
    }

    /** 初始化控件 */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setImageResource(R.drawable.arrow_topback);
        // Padding is given in dp and converted to pixels for the current screen density: 10 left,
        // 9 top, 10 right, 11 bottom.
        backButton.setPadding(DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 9.0F),
                DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 11.0F));
        titleView = (TextView) findViewById(R.id.top_title);
        loadingView = findViewById(R.id.view_loading);
        inputAreaView = findViewById(R.id.operator_login_rl_input_area);
        imageAreaView = findViewById(R.id.operator_login_rl_image_area);
        verifyCodeButton = (IButton) findViewById(R.id.operator_login_iv_verify_code);
        verifyImageView = (ImageView) findViewById(R.id.operator_login_iv_verify_image);
        numberText = (TextView) findViewById(R.id.operator_login_tv_number);
        codeInput = (EditText) findViewById(R.id.operator_login_tv_input_code);
        imageCodeInput = (EditText) findViewById(R.id.operator_login_tv_image_code);
        loginButton = (TextView) findViewById(R.id.operator_login_tv_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                exitPage();
                break;
            case R.id.operator_login_iv_verify_code:
                Log.i("111", "点击了获取随机密码");
                // The countdown length is 60 seconds. Because it is nonzero, startSmsCountdown
                // also sends the code request.
                startSmsCountdown(60);
                break;
            case R.id.operator_login_iv_verify_image:
                Log.i("111", "点击了获取验证码");
                // The image view stays disabled while its countdown runs, so this branch shows a
                // tip instead of requesting a new image.
                if (verifyImageView.isEnabled()) {
                    startImageCountdown(60);
                } else {
                    DialogUtils.showTipDialog(this, "60s后可以重新获取", "我知道了");
                }
                break;
            case R.id.operator_login_tv_login:
                Log.i("111", "点击了登录");
                // Login is disabled at once so that a double tap cannot send two login requests.
                this.loginButton.setEnabled(false);
                login();
                break;
            default:
                break;
        }
    }

    /**
     * 开始获取短信验证码
     * @param originSeconds 倒计时总秒数
     */
    private void startSmsCountdown(int originSeconds) {
        // Tracing startSmsCountdown(60): the button is disabled and greyed, updateCountdown shows
        // "60s" and posts message 1 after 1000 ms, and smsCountdown is left at 59.
        smsCountdown = originSeconds;
        verifyCodeButton.setEnabled(false);
        verifyCodeButton.setButtonColor(Color.parseColor("#dbdbdb"));
        updateCountdown(1);
        // With 0 the button would only be reset by updateCountdown and no request would be sent.
        if (originSeconds != 0) {
            onSmsCountdownStarted();
        }
    }

    /**
     * 开始获取图形验证码
     * @param originSeconds 倒计时总秒数
     */
    private void startImageCountdown(int originSeconds) {
        imageCountdown = originSeconds;
        verifyImageView.setEnabled(false);
        updateCountdown(2);
        if (originSeconds != 0) {
            onImageCountdownStarted();
        }
    }

    /** 更新验证码倒计时，1为短信验证码，2为图形验证码 */
    void updateCountdown(int type) {
        // Type 1 drives the SMS button label, and type 2 only the image view's enabled state. Each
        // call checks the current count, schedules the next tick while it is above zero, then
        // decrements. Called once per message from 60, the label runs 60s down to 1s, and the call
        // that sees 0 restores the button.
        if (type == 1) {
            verifyCodeButton.setText(smsCountdown + "s");
            if (smsCountdown > 0) {
                handler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                //倒计时结束时
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setButtonColor(Color.parseColor("#46afff"));
                verifyCodeButton.setText("获取随机密码");
            }
            // The decrement comes after the check, so the value shown is the one just tested;
            // after the final call the count is -1.
            smsCountdown--;
        } else if (type == 2) {
            if (imageCountdown > 0) {
                handler.sendEmptyMessageDelayed(2, 1000L);
            } else {
                verifyImageView.setEnabled(true);
            }
            // The image countdown works like the SMS one, but shows no label: only the view's
            // enabled state changes when the count reaches 0.
            imageCountdown--;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through exitPage, so the same cancellation runs as for the top back
        // button.
        exitPage();
    }

    /** 退出页面 */
    private void exitPage() {
        // Every request this page may have in flight is cancelled by its tag before the page
        // closes.
        requestManager.cancel(TAG_INFO);
        requestManager.cancel(TAG_SEND_CODE);
        requestManager.cancel(TAG_IMAGE_CODE);
        requestManager.cancel(TAG_LOGIN);
        // finished is set before finish() so anything that runs later can check that the page has
        // been left.
        finished = true;
        finish();
    }

}
