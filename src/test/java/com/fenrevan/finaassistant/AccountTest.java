package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.activity.UserRegistActivity;
import com.fenrevan.finaassistant.common.DCloudWebActivity;
import com.fenrevan.finaassistant.common.servers.GestureService;
import com.fenrevan.finaassistant.fragment.SafeSetFragment;
import com.fenrevan.finaassistant.ui.usersafe.CheckCodeActivity;
import com.fenrevan.finaassistant.ui.usersafe.ChceckPSDActivity;
import com.fenrevan.finaassistant.ui.usersafe.ForgetPasswodActivity;
import com.fenrevan.finaassistant.ui.usersafe.NewPhoneActivity;
import com.fenrevan.finaassistant.ui.usersafe.SetNewPswActivity;
import com.fenrevan.finaassistant.ui.usersafe.ValidationSetpsdActivity;
import com.fenrevan.finaassistant.utils.ZipUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import stubserver.AccountRoutes;

/** Register page, forgotten password and new password, reached from the login screen. */
public class AccountTest extends AppTest {

	/** The login screen, reached from the main screen's account page by logging out. */
	private LoginActivity logOut(MainActivity main) throws Exception {
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		click(main, "退出登录");
		return follow(main, LoginActivity.class);
	}

	/**
	 * The gesture service the main screen starts (once logged in), which fetches and unpacks the H5
	 * package, run as Android would; its intent.
	 */
	static Intent h5Package() throws Exception {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!GestureService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(GestureService.class, service).create();
		settle();
		return service;
	}

	@Test
	public void registerOpensThePageOfTheDownloadedH5Package() throws Exception {
		MainActivity main = loggedIn();
		Intent service = h5Package();
		final File page = new File(main.getDir("CustomerRes", 0), "CustomerApp/H5Page/Register.html");
		assertTrue(page.isFile());
		LoginActivity login = logOut(main);
		login.findViewById(R.id.tv_login_regist).performClick();
		DCloudWebActivity web = follow(login, DCloudWebActivity.class);
		assertEquals("file://" + page.getAbsolutePath(), web.getIntent().getStringExtra("uri"));
		String ticks = main.getSharedPreferences("Setting", 0).getString("UpdateCustomerApp_ModifiedTime", null);
		assertNotNull(ticks);
		// The next check sends the ticks it has, and an unchanged package is not sent again.
		Robolectric.buildService(GestureService.class, service).create();
		await("the second check", () -> ticks.equals(server.last("/UpdateCustomerApp").param("ticks")));
	}

	@Test
	public void packagesKeepTheirChineseFileNames() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "包/页面");
		folder.mkdirs();
		Files.write(new File(folder, "说明.html").toPath(), new byte[] { 1 });
		File zip = new File(folder.getParentFile(), "页面.zip");
		ZipUtils.zipFiles(Collections.singleton(folder), zip);
		assertEquals(Collections.singletonList("页面/说明.html"), ZipUtils.listEntryNames(zip));
		ZipUtils.unzip(zip, folder.getParent() + "/解压");
		assertTrue(new File(folder.getParentFile(), "解压/页面/说明.html").isFile());
	}

	private UserRegistActivity registerForm() throws Exception {
		loggedInBefore("13800000001", "an-old-password");
		LoginActivity login = follow(launch(), LoginActivity.class);
		login.findViewById(R.id.tv_login_regist).performClick();
		return follow(login, UserRegistActivity.class);
	}

	private static void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void withoutTheH5PackageTheRegisterFormRegistersAUserWhoCanThenLogIn() throws Exception {
		UserRegistActivity form = registerForm();
		form.findViewById(R.id.user_regist_cb_sure).performClick();
		fill(form, R.id.user_regist_et_number, "13900000003");
		form.findViewById(R.id.user_regist_bt_code).performClick();
		assertTrue(shows(form, "60秒后重新获取"));
		final AccountRoutes routes = server.routes(AccountRoutes.class);
		await("the SMS code", () -> routes.code("13900000003") != null);
		fill(form, R.id.user_regist_et_name, "王五");
		fill(form, R.id.user_regist_et_idcard, "110101199001011234");
		fill(form, R.id.user_regist_et_code, routes.code("13900000003"));
		fill(form, R.id.user_regist_et_psd, "secret3");
		fill(form, R.id.user_regist_et_repsd, "secret3");
		form.findViewById(R.id.user_regist_bt_regist).performClick();
		await("the form to close", form::isFinishing);
		assertEquals("王五", server.users.get("13900000003").personName);
		loggedInBefore("13900000003", "secret3");
		follow(launch(), UnlockActivity.class);
	}

	@Test
	public void registerFormRefusesMissingAgreementEmptyFieldsBadOrTakenNumbersAndWrongCodes() throws Exception {
		UserRegistActivity form = registerForm();
		form.findViewById(R.id.user_regist_bt_regist).performClick();
		assertTrue(shows(form, "请先确认《用户使用协议》"));
		click(form, "我知道了");
		form.findViewById(R.id.user_regist_cb_sure).performClick();
		form.findViewById(R.id.user_regist_bt_regist).performClick();
		assertTrue(shows(form, "请填写完整注册信息"));
		click(form, "我知道了");
		fill(form, R.id.user_regist_et_number, "1390000");
		form.findViewById(R.id.user_regist_bt_code).performClick();
		assertTrue(shows(form, "请输入正确的手机号码"));
		click(form, "我知道了");
		// A number already registered: the server's message, and the code button can be used again.
		fill(form, R.id.user_regist_et_number, "13800000002");
		form.findViewById(R.id.user_regist_bt_code).performClick();
		await("the refusal", () -> shows(form, "该手机号码已注册"));
		click(form, "我知道了");
		assertTrue(shows(form, "获取验证码"));
		for (int id : new int[] { R.id.user_regist_et_name, R.id.user_regist_et_idcard, R.id.user_regist_et_code,
				R.id.user_regist_et_psd, R.id.user_regist_et_repsd }) {
			fill(form, id, "123456a");
		}
		fill(form, R.id.user_regist_et_number, "13900000004");
		form.findViewById(R.id.user_regist_bt_regist).performClick();
		await("the wrong code", () -> shows(form, "验证码错误或已失效"));
		assertFalse(server.users.containsKey("13900000004"));
	}

	/** The forgotten-password screen from the login screen, the number typed. */
	private ForgetPasswodActivity forget(String phone) throws Exception {
		loggedInBefore("13800000001", "an-old-password");
		LoginActivity login = follow(launch(), LoginActivity.class);
		login.findViewById(R.id.tv_login_regetpwd).performClick();
		ForgetPasswodActivity forget = follow(login, ForgetPasswodActivity.class);
		((EditText) forget.findViewById(R.id.tv_phonenumber)).setText(phone);
		return forget;
	}

	private ValidationSetpsdActivity validation(String phone) throws Exception {
		ForgetPasswodActivity forget = forget(phone);
		forget.findViewById(R.id.ib_next).performClick();
		return follow(forget, ValidationSetpsdActivity.class);
	}

	/** Next, get the code, back: the forgotten-password screen records the send. */
	private void sendCode(ForgetPasswodActivity forget) throws Exception {
		forget.findViewById(R.id.ib_next).performClick();
		ShadowActivity.IntentForResult request = shadowOf(forget).getNextStartedActivityForResult();
		ValidationSetpsdActivity page = open(ValidationSetpsdActivity.class, request.intent);
		click(page, "获取验证码");
		settle();
		page.findViewById(R.id.top_back).performClick();
		shadowOf(forget).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	@Test
	public void aLaterSendStartsTheCountdownAgain() throws Exception {
		ForgetPasswodActivity forget = forget("13800000001");
		sendCode(forget);
		// Two minutes pass: the recorded send is made two minutes older, and the code can be sent again.
		Field field = ForgetPasswodActivity.class.getDeclaredField("sendTimestamps");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Long> sent = (Map<String, Long>) field.get(forget);
		sent.put("13800000001", sent.get("13800000001") - 120000);
		sendCode(forget);
		forget.findViewById(R.id.ib_next).performClick();
		ValidationSetpsdActivity again = follow(forget, ValidationSetpsdActivity.class);
		await("the countdown", () -> shows(again, "秒后重新获取"));
	}

	private void reset(ValidationSetpsdActivity page, String code, String password) {
		((EditText) page.findViewById(R.id.et_getcode)).setText(code);
		((EditText) page.findViewById(R.id.et_password)).setText(password);
		((EditText) page.findViewById(R.id.et_repassword)).setText(password);
		page.findViewById(R.id.ib_sure).performClick();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		ValidationSetpsdActivity page = validation("13800000001");
		page.findViewById(R.id.ib_getcode).performClick();
		final AccountRoutes routes = server.routes(AccountRoutes.class);
		await("the SMS code", () -> routes.code("13800000001") != null);
		reset(page, routes.code("13800000001"), "newpass9");
		await("the new password", () -> "newpass9".equals(server.users.get("13800000001").password));
		await("success", () -> shows(page, "登录密码修改成功"));
		// Then the app logs out and goes back to the start.
		follow(page, MainActivity.class);
	}

	@Test
	public void resetRefusesAWrongCodeAMismatchAndAnUnknownNumber() throws Exception {
		ValidationSetpsdActivity page = validation("13800000001");
		page.findViewById(R.id.ib_getcode).performClick();
		final AccountRoutes routes = server.routes(AccountRoutes.class);
		await("the SMS code", () -> routes.code("13800000001") != null);
		reset(page, "x" + routes.code("13800000001"), "newpass9");
		await("the refusal", () -> shows(page, "验证码错误或已失效"));
		assertEquals("secret1", server.users.get("13800000001").password);
		click(page, "我知道了");
		int calls = server.calls().size();
		reset(page, routes.code("13800000001"), "onlyletters");
		assertTrue(shows(page, "密码为6到18位的字母与数字组合"));
		assertEquals(calls, server.calls().size());

		ValidationSetpsdActivity unknown = validation("13900000009");
		unknown.findViewById(R.id.ib_getcode).performClick();
		await("the refusal", () -> shows(unknown, "该手机号码尚未注册"));
		assertNull(routes.code("13900000009"));
	}

	@Test
	public void malformedNumberIsRefusedAndServiceIsDialled() throws Exception {
		ForgetPasswodActivity forget = forget("1380000");
		forget.findViewById(R.id.ib_next).performClick();
		assertTrue(shows(forget, "手机号码输入错误"));
		click(forget, "我知道了");
		forget.findViewById(R.id.iv_help).performClick();
		click(forget, "拨打");
		Intent call = shadowOf(forget).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void newPasswordReplacesTheOldOne() throws Exception {
		// A user who must change the password at the first login: the login opens this screen.
		loggedInBefore("13800000002", "an-old-password");
		LoginActivity login = follow(launch(), LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_login_username)).setText("13800000002");
		((EditText) login.findViewById(R.id.edit_login_password)).setText("secret2");
		login.findViewById(R.id.btn_login).performClick();
		SetNewPswActivity page = follow(login, SetNewPswActivity.class);
		((EditText) page.findViewById(R.id.et_new_psw)).setText("fresh123");
		((EditText) page.findViewById(R.id.et_again_psw)).setText("fresh124");
		page.findViewById(R.id.bt_confirm).performClick();
		assertTrue(shows(page, "两次密码输入不一致"));
		click(page, "我知道了");
		((EditText) page.findViewById(R.id.et_again_psw)).setText("fresh123");
		page.findViewById(R.id.bt_confirm).performClick();
		await("the new password", () -> "fresh123".equals(server.users.get("13800000002").password));
		await("closed", () -> page.isFinishing());
	}

	@Test
	public void takenNumberIsRefusedAndServiceIsDialled() throws Exception {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		main.findViewById(R.id.my_account_rl_safe).performClick();
		SafeSetFragment safe = follow(main, SafeSetFragment.class);
		ListView items = (ListView) safe.findViewById(R.id.lv_save_set);
		items.performItemClick(null, 2, 2);
		ChceckPSDActivity check = follow(safe, ChceckPSDActivity.class);
		((EditText) check.findViewById(R.id.et_checkpassword)).setText("secret1");
		check.findViewById(R.id.check_ib_next).performClick();
		NewPhoneActivity newPhone = follow(check, NewPhoneActivity.class);
		((EditText) newPhone.findViewById(R.id.et_newphone)).setText("13800000002");
		newPhone.findViewById(R.id.new_ib_next).performClick();
		CheckCodeActivity code = follow(newPhone, CheckCodeActivity.class);
		code.findViewById(R.id.check_ib_getcode).performClick();
		// A number in use is refused.
		await("the refusal", () -> shows(code, "该手机号码已被使用"));
		click(code, "我知道了");
		code.findViewById(R.id.iv_help).performClick();
		click(code, "拨打");
		assertEquals(Intent.ACTION_CALL, shadowOf(code).getNextStartedActivity().getAction());
		assertEquals("13800000001", server.currentUser.userName);
	}
}
