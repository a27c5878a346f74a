package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.fenrevan.finaassistant.activity.GuidanceActivity;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import stubserver.StubServer;

/** The start: splash, version check, then guidance, login or the gesture lock. */
public class StartTest extends AppTest {

	@Test
	public void firstRunChecksVersionThenShowsGuidance() throws Exception {
		final WelcomeActivity welcome = launch();
		GuidanceActivity guidance = follow(welcome, GuidanceActivity.class);
		assertNotNull(server.last("/AppVersion/AndroidCustomer"));
		assertTrue(shows(guidance, "跳过"));
	}

	@Test
	public void savedAccountLogsInAgainAndOpensUnlock() throws Exception {
		loggedInBefore("13800000001", "secret1");
		final WelcomeActivity welcome = launch();
		UnlockActivity unlock = follow(welcome, UnlockActivity.class);
		StubServer.Call login = server.last("/Customer/Login");
		assertEquals("13800000001", login.param("username"));
		assertEquals("secret1", login.param("password"));
		assertTrue(shows(unlock, "请输入手势密码"));
	}

	@Test
	public void refusedAutoLoginOpensLogin() throws Exception {
		loggedInBefore("13800000001", "an-old-password");
		final WelcomeActivity welcome = launch();
		LoginActivity login = follow(welcome, LoginActivity.class);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(login, "登录"));
	}

	@Test
	public void unreachableServerOffersRetryAndExit() throws Exception {
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		final WelcomeActivity welcome = launch();
		await("error dialog", () -> shows(welcome, "连接服务器失败，请检查网络后重试"));
		System.setProperty("http.proxyPort", port);
		click(welcome, "重试");
		assertNotNull(follow(welcome, GuidanceActivity.class));
		assertNotNull(server.last("/AppVersion/AndroidCustomer"));
	}

	@Test
	public void versionAnswerThatIsNotJsonShowsTheConnectionError() throws Exception {
		server.stop();
		server = new StubServer() {
			@Override
			protected String route(Call call) {
				return call.path.endsWith("/AppVersion/AndroidCustomer") ? "Service Unavailable" : super.route(call);
			}
		};
		server.start();
		final WelcomeActivity welcome = launch();
		await("error dialog", () -> shows(welcome, "连接服务器失败，请检查网络后重试"));
	}

	@Test
	public void exitFromErrorDialogClosesTheApp() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		final WelcomeActivity welcome = launch();
		await("error dialog", () -> shows(welcome, "退出"));
		click(welcome, "退出");
		assertTrue(welcome.isFinishing());
	}
}
