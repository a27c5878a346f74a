/*
 * Launch screen. onCreate starts push work, sets up directories and the lock pattern helper, then
 * sends the version request with versionCallback. checkLoginAndNavigate decides the next step. A
 * first run, or a stored pattern and password missing, sends a message after a 2 s delay that
 * WelcomeHandler handles; with both present it logs in straight away with the stored credentials.
 * Requests carry tags so that onDestroy can cancel them, together with pending messages and the
 * error dialog.
 */
package com.fenrevan.finaassistant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.mobstat.StatService;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.entity.LoginInfo;
import com.fenrevan.finaassistant.utils.ConfigUtil;
import com.fenrevan.finaassistant.utils.FileUtils;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.utils.MyApplication;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

/**
 * 
 * 启动页activity， 负责检查版本号，登录，显示启动画面等操作
 * 
 */
public class WelcomeActivity extends Activity {

	/**
	 * Message codes sent to WelcomeHandler for guidance, main screen, login success and login
	 * failure.
	 */
	static final int MSG_GUIDANCE = 1001;
	static final int MSG_OPEN_MAIN = 200;
	static final int MSG_LOGIN_OK = 1000;
	static final int MSG_LOGIN_FAILED = 3000;

	/**
	 * Request tags that onDestroy passes to cancel for the version and login calls.
	 */
	private static final String VERSION_TAG = WelcomeActivity.class.getSimpleName() + ".VERSION";
	private static final String LOGIN_TAG = WelcomeActivity.class.getSimpleName() + ".LOGIN";
	private LockPatternUtils lockPatternUtils;
	static final long SPLASH_DELAY_MS = 2000;

	/**
	 * Created when the activity is, so messages posted from onCreate onward have a handler.
	 */
	Handler handler = new WelcomeHandler(this);
	private ImageView welcomeImage;
	private ResponseCallback versionCallback = new WelcomeUpdateResponseCallback(this, null);
	Context context;
	private Dialog errorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PushSettings.enableDebugMode(getApplicationContext(), true);
		PushManager.startWork(getApplicationContext(), 0, ConfigUtil.getConfigValue(this, "api_key"));
		
		context = this;
		setContentView(R.layout.welcome);
		welcomeImage = (ImageView) findViewById(R.id.welcome);
		initLockPattern();

		checkVersion();
	}

	private void initLockPattern() {
		FileUtils.initDirectories();
		lockPatternUtils = new LockPatternUtils(this);

	}

	/**
	 * 如果已经登陆或者已经引导页过，直接进入首页，否则进入引导页
	 */
	final void checkLoginAndNavigate() {
		// UserFirst defaults to true, so while that preference is unset the guidance screen is
		// chosen.
		boolean userFirst = PreferenceUtils.getBoolean(this, "UserFirst", "UserFirst", true);
		SharedPrefs userPrefs = new SharedPrefs(this, "rongyu");
		// Stored credentials are read from the rongyu preferences and decoded with Base64Codec.
		String username = (String) userPrefs.get("username", new Base64Codec());
		String password = (String) userPrefs.get("password", new Base64Codec());
		if (!userFirst) {
			// Auto-login needs both a saved lock pattern and a non-empty password. Otherwise the
			// main screen message is sent after the splash delay.
			if (lockPatternUtils.savedPatternExists() && !TextUtils.isEmpty(password)) {
				login(username, password);
			} else {
				handler.sendEmptyMessageDelayed(MSG_OPEN_MAIN, SPLASH_DELAY_MS);
			}
		} else {
			
			handler.sendEmptyMessageDelayed(MSG_GUIDANCE, SPLASH_DELAY_MS);
		}
	}

	final void checkVersion() {
		MyApplication.getInstance().getNetManager()
				.get("http://www.lendapp.example/api_v2/AppVersion/AndroidCustomer", VERSION_TAG, versionCallback);
	}

	final void goToGuidance() {
		// Writes item=1 to the data preferences with commit, which writes synchronously, before
		// guidance opens and this screen finishes.
		SharedPreferences.Editor edit = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		edit.putString("item", "1");
		edit.commit();
		Intent intent = new Intent(WelcomeActivity.this, GuidanceActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Posts the username and password as a form body, tagged with LOGIN_TAG. The result goes to
	 * WelcomeLoginCallback, which parses it as LoginInfo.
	 */
	public void login(String username, String password) {
		okhttp3.FormBody body = new okhttp3.FormBody.Builder()
				.add("username", username)
				.add("password", password)
				.build();
		MyApplication.getInstance().getNetManager()
				.post("http://www.lendapp.example/api_v2/Customer/Login", body, LOGIN_TAG, new WelcomeLoginCallback(this, null, LoginInfo.class));
	}

	public void showConnectionError() {
		try {
			FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
			builder.setTitle("温馨提醒")
					.setMessage("连接服务器失败，请检查网络后重试")
					.setNegativeButton("重试", new WelcomeRetryClickListener(this))
					.setPositiveButton("退出", new WelcomeExitClickListener(this));
			errorDialog = builder.createWithMode(1);
			// Back and taps outside cannot close the dialog, so the user has to choose retry or
			// exit.
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels both tagged requests, then removes every pending message, including a delayed
		// navigation, before the activity is torn down.
		MyApplication.getInstance().getNetManager().cancel(VERSION_TAG);
		MyApplication.getInstance().getNetManager().cancel(LOGIN_TAG);
		handler.removeCallbacksAndMessages(null);
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.cancel();
		}
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here and StatService.onPause in onPause are called as a pair for
		// each visible period of the screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
