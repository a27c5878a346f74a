package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.activity.BuildLockActivity;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login: reached from the start when the saved account is refused. */
public class LoginTest extends AppTest {

	private LoginActivity openLogin() throws Exception {
		loggedInBefore("13800000001", "an-old-password");
		final WelcomeActivity welcome = launch();
		return follow(welcome, LoginActivity.class);
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		LoginActivity login = openLogin();
		int calls = server.calls().size();
		login.findViewById(R.id.btn_login).performClick();
		advance(10);
		assertTrue(shows(login, "请输入账号和密码"));
		assertEquals(calls, server.calls().size());
	}

	private static void logIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.edit_login_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void anotherUsersLoginSetsUpTheGestureAndTheUnlockShowsTheName() throws Exception {
		// The saved account is someone else's: its pattern is cleared and a new one is set up.
		loggedInBefore("13800000009", "unknown");
		LoginActivity login = follow(launch(), LoginActivity.class);
		logIn(login, "13800000001", "secret1");
		BuildLockActivity build = follow(login, BuildLockActivity.class);
		await("the user's name", () -> server.last("/Customer/Self/CustomerPersonInfo") != null
				&& "张三".equals(new SharedPrefs(build, "rongyu").getString("customName", "")));
		LockPatternView view = (LockPatternView) build.findViewById(R.id.lp_lock);
		draw(view, 0, 4, 8, 5);
		draw(view, 0, 4, 8, 5);
		assertNotNull(follow(build, MainActivity.class));
		UnlockActivity unlock = follow(launch(), UnlockActivity.class);
		assertTrue(shows(unlock, "张三"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		LoginActivity login = openLogin();
		logIn(login, "13800000001", "secret2");
		await("refusal", () -> shows(login, "用户名或密码错误"));
		click(login, "知道了");
		assertFalse(login.isFinishing());
	}

	@Test
	public void withoutTheSettingTheHostCheckRefusesTheServer() throws Exception {
		// The host check's default accepts only the code's own debug address, not this machine.
		System.clearProperty("debug.peerHosts");
		LoginActivity login = openLogin();
		logIn(login, "13800000001", "secret1");
		await("failure message", () -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// Only the start's refused auto-login (http) reached the server.
		assertEquals("an-old-password", server.last("/Customer/Login").param("password"));
	}

	@Test
	public void clearButtonsEmptyTheFields() throws Exception {
		LoginActivity login = openLogin();
		EditText user = (EditText) login.findViewById(R.id.edit_login_username);
		user.setText("13800000001");
		user.requestFocus();
		login.onFocusChange(user, true);
		View clear = login.findViewById(R.id.ib_username_delete);
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", user.getText().toString());
	}
}
