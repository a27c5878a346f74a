/*
 * Presents the login form and resets local session state each time it is created: cookies, the
 * saved password, stored user info, the lock pattern and two background services are cleared
 * before the user signs in. attemptLogin checks that both fields are filled, then login posts them
 * as a form body and shows a spinner while loginCallback handles the reply. The screen also links
 * to password recovery, to registration (a locally stored page if present, otherwise a native
 * screen) and to a customer-service call dialog. Back presses are routed through the back button's
 * click handler.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.DCloudWebActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.ui.upload.UploadService;
import com.fenrevan.finaassistant.ui.usersafe.ForgetPasswodActivity;
import com.fenrevan.finaassistant.utils.AppManager;
import com.fenrevan.finaassistant.utils.ClearableTextWatcher;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import java.io.File;

public class LoginActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	EditText usernameEdit;
	EditText passwordEdit;
	private ImageButton usernameClearButton;
	private ImageButton passwordClearButton;
	private Button loginButton;
	private TextView forgetPasswordText;
	private TextView registerText;
	private ImageView backImage;
	private TextView titleView;
	private TextView serviceText;
	ProgressDialog loadingDialog;

	LockPatternUtils lockPatternUtils;
	private TextView versionText;
	String username;
	String password;

	private static final String TAG_GET_LOGIN = "LoginActivity.GET";

    /**
     * Built once with this activity; every login request reuses it.
     */
    private ResponseCallback loginCallback = new LoginNetCallback(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.ac_login);
		// Drops stored cookies before any login request can be sent.
		MyApplication.getInstance().getNetManager().clearCookies();
		initViews();
		clearLoginState();
	}


	/**
	 * Nulls the saved password in the "rongyu" prefs but keeps the username, which initViews may
	 * read back. It also clears the UserInfo preferences and stops TaskService.
	 */
	private void clearLoginState() {
		SharedPrefs sp = new SharedPrefs(this, "rongyu");
		sp.put("password", null);
		PreferenceUtils.clear(this, "UserInfo");
		stopService(new Intent(this, TaskService.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在onResume中调用onResume
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 在onPause中调用onPause
		StatService.onPause(this);
	}

	/**
	 * 初始话控件与控件监听事件
	 */
	private void initViews() {
		lockPatternUtils = new LockPatternUtils(this);
		usernameEdit = (EditText) findViewById(R.id.edit_login_username);
		passwordEdit = (EditText) findViewById(R.id.edit_login_password);
		usernameClearButton = (ImageButton) findViewById(R.id.ib_username_delete);
		passwordClearButton = (ImageButton) findViewById(R.id.ib_password_delete);
		loginButton = (Button) findViewById(R.id.btn_login);
		forgetPasswordText = (TextView) findViewById(R.id.tv_login_regetpwd);
		registerText = (TextView) findViewById(R.id.tv_login_regist);
		backImage = (ImageView) findViewById(R.id.top_back);
		titleView = (TextView) findViewById(R.id.top_title);
		serviceText = (TextView) findViewById(R.id.tv_top_right);
		versionText = (TextView) findViewById(R.id.tv_login_version);
		View lineView = findViewById(R.id.line_view);
		lineView.setVisibility(View.GONE);
		titleView.setText("登录");
		serviceText.setText("客服电话");
		serviceText.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.arrow_topback);
		backImage.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));

		// A lookup failure is only logged, leaving the version text as the layout sets it.
		try {
			String pkName = this.getPackageName();
			String versionName = this.getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			// For example, a versionName of "2.3" shows as "V2.3".
			versionText.setText("V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 从找回密码页面中返回时设置用户名
		if (getIntent().getIntExtra("forget", 0) == 1) {
			SharedPrefs sp = new SharedPrefs(this, "rongyu");
			String usernameStr = (String) sp.get("username",
					new Base64Codec());
			usernameEdit.setText(usernameStr);
		}
		// Stops UploadService and clears the lock pattern on every creation, alongside
		// clearLoginState's reset.
		stopService(new Intent(this, UploadService.class));
		lockPatternUtils.clearLock();
		// Must follow the username restore so the cursor lands after the restored text.
		placeCursorAtEnd();
		setFocusListeners();
		setTextWatchers();
		setClickListeners();
	}

	private void placeCursorAtEnd() {
		String usernameStr = usernameEdit.getText().toString();
		if (usernameStr.length() > 0) {
			usernameEdit.setSelection(usernameStr.length());
		}
	}

	private void setClickListeners() {
		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		serviceText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	private void setTextWatchers() {
		usernameEdit.addTextChangedListener(new ClearableTextWatcher(
				usernameEdit, usernameClearButton));
		passwordEdit.addTextChangedListener(new ClearableTextWatcher(
				passwordEdit, passwordClearButton));
	}

	private void setFocusListeners() {
		usernameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击登录按钮
		case R.id.btn_login:
			attemptLogin();
			break;
		//点击忘记密码
		case R.id.tv_login_regetpwd:
			Intent forgetIntent = new Intent(this, ForgetPasswodActivity.class);
			startActivity(forgetIntent);
			break;
		//点击注册
			case R.id.tv_login_regist: {
				// getDir opens an app-private folder, and the registration page is looked up
				// inside it. If the file exists it opens in the web activity; otherwise
				// UserRegistActivity opens, receiving the same extras.
				File filesDir = getDir("CustomerRes", MODE_PRIVATE);
				File mFile = new File(filesDir, "/CustomerApp/H5Page/Register.html");
				Intent intent = new Intent(this, mFile.exists() ? DCloudWebActivity.class : UserRegistActivity.class);
				intent.putExtra("uri", "file://" + mFile.getAbsolutePath());
				intent.putExtra("isVisiableTitle", false);
				startActivity(intent);
				break;
			}
		//点击返回按钮
		case R.id.top_back: {
			// Starts MainActivity and hides the keyboard but does not finish this activity;
			// onBackPressed takes this same path.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view holds focus, and its window token is needed to
			// hide the keyboard.
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}
		case R.id.tv_top_right:
			showServiceCallDialog();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handled exactly like the top back button, so the default finish is not called.
		onClick(backImage);
	}

	/*
	*  功能 ：显示客服电话对话框
	* */
	private void showServiceCallDialog() {
		DialogUtils.showConfirmDialog(this, "示例客服：400-000-0000", "取消", "拨打",
				new LoginErrorDialogListener(this), new CancelDialogListener(this));
	}

	/**
	 * 功能 ： 点击登录后尝试登陆
	 * */
	private void attemptLogin() {
		String usernameStr = usernameEdit.getText().toString();
		String passwordStr = passwordEdit.getText().toString();

		boolean cancel = false;
		// TextUtils.isEmpty only checks for null or zero length, so a username made only of spaces
		// passes and is sent.
		if (TextUtils.isEmpty(usernameStr) || TextUtils.isEmpty(passwordStr)) {
			cancel = true;
		}
		if (cancel) {
			showAlert("知道了", "请输入账号和密码");
		} else {
			login(usernameStr, passwordStr);
		}
	}

	/**
	 * The alert is not cancelable, so back does not close it; the positive button is its only
	 * action.
	 */
	final void showAlert(String buttonText, String str) {
		FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(this);
		builder.setPositiveButton(buttonText, new LoginDialogListener(this));
		builder.setMessage(str);
		Dialog alert = builder.create();
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 *功能 ：发送登录数据到服务器，获取服务器返回的结果
	 */
	private void login(String usernameStr, String passwordStr) {

		// Credentials are copied into package-visible fields, like loadingDialog, so they stay
		// readable after this method returns.
		username = usernameStr;
		password = passwordStr;
		loadingDialog = new ProgressDialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage("正在登录,请稍候....");
		// Back can dismiss the spinner but outside touches cannot. Dismissing it does not cancel
		// the request, which is cancelled by tag only in onDestroy.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		// 设置ProgressDialog 样式
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setIndeterminate(false);

		loadingDialog.show(); // 显示
		// Sent as the form fields Username and Password under TAG_GET_LOGIN, with the reply going
		// to loginCallback.
		okhttp3.FormBody requestBody = new okhttp3.FormBody.Builder().add("Username", usernameStr)
				.add("Password", passwordStr).build();
		MyApplication.getInstance().getNetManager().post("https://www.finance-app.example/api_v2/Customer/Login", requestBody, TAG_GET_LOGIN, loginCallback);
	}

	@Override
	protected void onDestroy() {
		// Cancels any in-flight login by its tag before the activity is torn down.
		MyApplication.getInstance().getNetManager().cancel(TAG_GET_LOGIN);
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edit_login_username:
			// The clear button appears on focus only when the field already has text, and a new
			// listener is attached each time. Losing focus always hides it.
			if (v.hasFocus()) {
				if (!TextUtils.isEmpty(usernameEdit.getText().toString())) {
					usernameClearButton.setVisibility(View.VISIBLE);
					usernameClearButton.setOnClickListener(new LoginClearUserListener(this));
				}
			} else {
				usernameClearButton.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_login_password:
			if (v.hasFocus()) {
				if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
					passwordClearButton.setVisibility(View.VISIBLE);
					passwordClearButton.setOnClickListener(new LoginClearPasswordListener(this));
				}
			} else {
				passwordClearButton.setVisibility(View.GONE);
			}
			break;
		}
	}
}
