package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;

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

	@Test
	public void typedAccountIsPostedOverHttps() throws Exception {
		final LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.edit_login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_login_password)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		advance(10);
		// The app's host check accepts only its own debug address, so the https login ends in
		// the failure message after the tunnel to the login host is opened.
		await("failure message", () -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		boolean tunnelled = false;
		for (stubserver.StubServer.Call call : server.calls()) {
			tunnelled |= call.method.equals("CONNECT") && call.host.startsWith("www.finance-app.example:443");
		}
		assertTrue(tunnelled);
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
