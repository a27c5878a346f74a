/*
 * Registration form that collects name, ID card, phone, verification code, the password twice and
 * optional sponsor fields, and posts them as a form. The form is sent only after the agreement box
 * has been toggled and the required fields are filled. The code button checks the phone against
 * the app's pattern, disables itself, starts a 60-second countdown driven by countdownHandler and
 * posts the code request. Both requests share one callback and are told apart by their tags. The
 * toolbar offers cancel and a customer-service confirmation dialog, and the agreement link opens a
 * dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppConstants;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.IButton;

public class UserRegistActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText, cancelText, serviceText;

    private TextView agreementText;

    private EditText nameInput, idCardInput, phoneInput, codeInput, passwordInput,
            confirmPasswordInput, sponsorInput, sponsorNumInput;

    /**
     * Disabled and recoloured while the countdown runs.
     */
    IButton codeButton; // 按钮

    private Button registButton;

    private CheckBox showPasswordBox, agreeBox; // 是否显示密码 是否同意条款

    /**
     * Starts true, meaning not yet agreed. Each click on agreeBox flips it, and submitRegister
     * refuses to send while it is true.
     */
    private boolean agreed = true; // true 表示尚未同意协议

    /**
     * Starts false, so the passwords are masked.
     */
    private boolean passwordVisible = false; // 不显示密码原文

    private ImageView backButton;

    // 获取验证码按钮倒计时

    Handler countdownHandler = new UserRegistCountdownHandler(this);

    /**
     * Each tag identifies its request to the shared callback.
     */
    static final String TAG_SEND_CODE = "UserRegistActivity.TEN";

    static final String TAG_REGIST = "UserRegistActivity.ELEVEN";

    /**
     * Receives the replies to both the code request and the registration request.
     */
    private final UserRegistCallback requestCallback = new UserRegistCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_user_regist);
        initTopBar();
        initViews();
        // Must run after initTopBar and initViews, because those set the fields it binds.
        bindListeners();
    }

    private void bindListeners() {
        cancelText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        showPasswordBox.setOnClickListener(this);
        agreeBox.setOnClickListener(this);
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.user_regist_et_name);
        idCardInput = (EditText) findViewById(R.id.user_regist_et_idcard);
        phoneInput = (EditText) findViewById(R.id.user_regist_et_number);
        codeInput = (EditText) findViewById(R.id.user_regist_et_code);
        passwordInput = (EditText) findViewById(R.id.user_regist_et_psd);
        confirmPasswordInput = (EditText) findViewById(R.id.user_regist_et_repsd);
        sponsorInput = (EditText) findViewById(R.id.user_regist_et_sponsor);
        sponsorNumInput = (EditText) findViewById(R.id.user_regist_et_sponsorNum);
        agreementText = (TextView) findViewById(R.id.user_regist_tv_agreement);
        codeButton = (IButton) findViewById(R.id.user_regist_bt_code);
        registButton = (Button) findViewById(R.id.user_regist_bt_regist);
        showPasswordBox = (CheckBox) findViewById(R.id.user_regist_cb_switch);
        agreeBox = (CheckBox) findViewById(R.id.user_regist_cb_sure);
    }

    private void initTopBar() {
        backButton = (ImageView) findViewById(R.id.top_back);
        backButton.setVisibility(View.GONE);
        cancelText = (TextView) findViewById(R.id.tv_toolbar_left);
        cancelText.setText("取消");
        cancelText.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.top_title);
        titleText.setText("注册");
        serviceText = (TextView) findViewById(R.id.tv_top_right);
        serviceText.setText("客服电话");
        serviceText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_left:
                finish();
                break;
            case R.id.tv_top_right:
                callService();
                break;
            case R.id.user_regist_bt_code:
                // 获取验证码
                String phone = phoneInput.getText().toString();
                // matches tests the whole string against the pattern. On failure only an alert is
                // shown and the button stays enabled.
                if (!phone.matches(AppConstants.RegexPatterns.PHONE_PATTERN)) {
                    DialogUtils.showAlert(this, "请输入正确的手机号码", "我知道了");
                    break;
                }
                // Disabling the button stops repeat sends while the countdown runs.
                codeButton.setEnabled(false);
                codeButton.setButtonColor(Color.parseColor("#BBE0FD"));
                // The countdown starts before the request is sent, whatever the server replies.
                startCountdown(60); // 开始倒计时
                // The phone number is appended to the URL, and the post has no body.
                requestManager.post(AppConstants.ApiUrls.REGISTER_VERIFY_CODE_URL + phone, null, TAG_SEND_CODE,
                        requestCallback);
                break;
            case R.id.user_regist_cb_switch:
                // 显示密码原文
                togglePasswordVisible();
                break;
            case R.id.user_regist_cb_sure:
                // 是否同意协议
                agreed = !agreed;
                break;
            case R.id.user_regist_bt_regist:
                submitRegister();
                break;
            case R.id.user_regist_tv_agreement:
                showAgreement();
                break;
        }

    }

    private void submitRegister() {
        // While agreed is still true, only the alert is shown and nothing is sent.
        if (agreed) {
            DialogUtils.showAlert(this, "请先确认《用户使用协议》", "我知道了");
        } else {
            String name = nameInput.getText().toString();
            String idCard = idCardInput.getText().toString();
            String number = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            String password = passwordInput.getText().toString();
            String repassword = confirmPasswordInput.getText().toString();
            // Only empty strings are rejected, so input made of spaces passes. The sponsor fields
            // are optional and not checked.
            if ("".equals(name) || "".equals(idCard) || "".equals(number)
                    || "".equals(code) || "".equals(password)
                    || "".equals(repassword)) {
                DialogUtils.showAlert(this, "请填写完整注册信息", "我知道了");
            } else {
                String sponsor = sponsorInput.getText().toString();
                String sponsorNum = sponsorNumInput.getText().toString();
                // Form field names must match what the server expects; empty sponsor values are
                // still sent.
                okhttp3.FormBody body = new okhttp3.FormBody.Builder().add("Name", name).add("IDCard", idCard)
                        .add("PhoneNumber", number).add("VerifyCode", code).add("Password", password)
                        .add("ConfirmPassword", repassword).add("Sponsor", sponsor)
                        .add("SponsorNumber", sponsorNum).build();
                // A progress dialog is shown just before the post is sent.
                DialogUtils.showProgress(this, null, "正在注册...");
                requestManager.post(AppConstants.ApiUrls.REGISTER_URL, body, TAG_REGIST, requestCallback);
            }

        }
    }

    private void showAgreement() {
        // 通过 dialog 显示使用协议
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_authrize, null);
        ImageView closeIcon = (ImageView) v.findViewById(R.id.iv_close);
        TextView titleText = (TextView) v.findViewById(R.id.title);
        titleText.setText("《用户使用协议》");
        closeIcon.setOnClickListener(new UserRegistDismissListener(this,dialog));
        dialog.setContentView(v);
        // The dialog size is given as fractions, 0.85 and 0.8, of the screen.
        DialogUtils.setDialogSize(this, dialog, 0.85f, 0.8f);
        dialog.show();
    }

    void startCountdown(int seconds) {
        // For example, startCountdown(60) shows "60秒后重新获取" and, one second later, hands 60 to
        // countdownHandler as msg.obj with what = 0.
        String text = seconds + "秒后重新获取";
        codeButton.setText(text);
        Message msg = countdownHandler.obtainMessage();
        msg.what = 0;
        msg.obj = seconds;
        countdownHandler.sendMessageDelayed(msg, 1000);
    }

    public void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        // The checkbox becomes focusable only while the passwords are shown.
        showPasswordBox.setFocusable(passwordVisible);
        if (passwordVisible) {
            // HideReturnsTransformationMethod shows plain text, and PasswordTransformationMethod
            // masks it; both password fields always switch together.
            passwordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            confirmPasswordInput
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            passwordInput
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            confirmPasswordInput
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
    }

    private void callService() {
        // Confirmation dialog with a cancel button and a call button, each with its own listener.
        DialogUtils.showConfirmDialog(this, "示例客服：4000-000-000",
                "取消", "拨打", new UserRegistCallCancelListener(this),
                new ServiceCancelClick(this));
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown messages so that no tick touches views after destroy.
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

}
