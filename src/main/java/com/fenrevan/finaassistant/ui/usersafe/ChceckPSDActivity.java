/*
 * Screen that checks the user's current password before a phone-number change. onCreate builds the
 * white top bar and wires the back, help and next buttons plus a text watcher on the password
 * field. Tapping next disables itself, shows a loading dialog and posts the URL-encoded password
 * under TAG. The shared verifyCallback handles the reply, and onDestroy cancels anything still
 * pending under TAG.
 */
package com.fenrevan.finaassistant.ui.usersafe;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.common.net.callback.JsonCallback;
import com.fenrevan.finaassistant.entity.ResultInfo;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.widget.IButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;


public class ChceckPSDActivity extends BaseActivity implements View.OnClickListener {
    private View topBar;
    private ImageView backButton, helpButton;
    private TextView titleView;
    EditText passwordInput;
    IButton nextButton;

    boolean verifyEnabled = true;

    private static final String TAG = "ChceckPSDActivity.TEN";
    /**
     * Built once per activity with this activity as its context, so every verification request
     * this screen posts reports back through the same callback instance.
     */
    private JsonCallback<ResultInfo> verifyCallback = new CheckPswCallback(this, this, ResultInfo.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_chceck_psd);

        initViews();
        bindListeners();
    }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.et_checkpassword);
        nextButton = (IButton) findViewById(R.id.check_ib_next);

        topBar = findViewById(R.id.top_bar_rv);
        backButton = (ImageView) findViewById(R.id.top_back);
        helpButton = (ImageView) findViewById(R.id.iv_help);


        titleView = (TextView) findViewById(R.id.top_title);

        // The bar, back button and help button all get the same white background, so the top bar
        // reads as one strip.
        topBar.setBackgroundColor(Color.parseColor("#ffffff"));
        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setBackgroundColor(Color.parseColor("#ffffff"));
        titleView.setText("修改手机号码");
        helpButton.setImageResource(R.drawable.customer_service_telephone);
        helpButton.setBackgroundColor(Color.parseColor("#ffffff"));
        helpButton.setVisibility(View.VISIBLE);

        // The padding values are dp and are converted to pixels here, so the icon hit areas keep
        // the same size across screen densities.
        backButton.setPadding(
                DensityUtils.dpToPx(this, 10),
                DensityUtils.dpToPx(this, 9),
                DensityUtils.dpToPx(this, 10),
                DensityUtils.dpToPx(this, 11));
        helpButton.setPadding(
                DensityUtils.dpToPx(this, 10),
                DensityUtils.dpToPx(this, 9),
                DensityUtils.dpToPx(this, 10),
                DensityUtils.dpToPx(this, 11));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // The watcher receives this activity, so its state changes can reach the next button as
        // the password text changes.
        passwordInput
                .addTextChangedListener(new ButtonStateWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_back:

            // The keyboard is hidden only when some view holds focus, because getCurrentFocus()
            // returns null otherwise and its window token is needed.
            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm2.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            finish();
            break;

        case R.id.check_ib_next:

            // The button is disabled before the request goes out, so a second tap cannot post a
            // second verification while the first is in flight.
            nextButton.setEnabled(false);
            DialogUtils.showLoading(this, "", "验证密码中...");
            verifyPassword();
            break;

        case R.id.iv_help:
            showServiceDialog();
            break;
        }
    }

    private void verifyPassword() {
        // The password is read at tap time and percent-encoded as UTF-8, so characters such as '&'
        // or spaces cannot break the query string.
        String password = passwordInput.getText().toString();

        try {
            String url = "http://www.lending.example/api_v2/User/VerifyPassword?password=" + URLEncoder.encode(password, "utf-8");
            requestManager.post(url, null, TAG, verifyCallback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showServiceDialog() {
        DialogUtils.showConfirmDialog(this, "示例客服：4000-000-000", "取消", "拨打", new DismissDialogListener(this), new PasswordDismissListener(this));
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled by the same TAG they were posted with, so a reply arriving after
        // the screen closes does not reach a callback tied to a destroyed activity.
        requestManager.cancel(TAG);
        super.onDestroy();
    }



}
