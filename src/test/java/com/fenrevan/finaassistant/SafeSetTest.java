package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevan.finaassistant.activity.BuildLockActivity;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.fragment.SafeSetFragment;
import com.fenrevan.finaassistant.ui.usersafe.CheckCodeActivity;
import com.fenrevan.finaassistant.ui.usersafe.ChceckPSDActivity;
import com.fenrevan.finaassistant.ui.usersafe.NewPhoneActivity;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.AccountRoutes;

/** Security settings from my account: the gesture pattern, the phone number, the password form. */
public class SafeSetTest extends AppTest {

	private SafeSetFragment safeSettings() throws Exception {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		main.findViewById(R.id.my_account_rl_safe).performClick();
		return follow(main, SafeSetFragment.class);
	}

	private static void row(SafeSetFragment safe, int position) {
		((ListView) safe.findViewById(R.id.lv_save_set)).performItemClick(null, position, position);
		advance(100);
	}

	@Test
	public void gesturePatternChangesAfterThePasswordCheck() throws Exception {
		SafeSetFragment safe = safeSettings();
		row(safe, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13800000001", ((EditText) dialog.findViewById(R.id.et_chkname)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_chkpwd)).setText("wrong1");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("密码输入不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_chkpwd)).setText("secret1");
		dialog.findViewById(R.id.btn_ok).performClick();
		BuildLockActivity build = follow(safe, BuildLockActivity.class);
		LockPatternView view = (LockPatternView) build.findViewById(R.id.lp_lock);
		draw(view, 6, 7, 8, 5);
		draw(view, 6, 7, 8, 5);
		assertTrue(new LockPatternUtils(build).checkPattern(Arrays.asList(LockPatternView.LockPatternCell.of(2, 0),
				LockPatternView.LockPatternCell.of(2, 1), LockPatternView.LockPatternCell.of(2, 2),
				LockPatternView.LockPatternCell.of(1, 2))));
		assertTrue(build.isFinishing());
	}

	@Test
	public void phoneNumberChangesWithThePasswordAndTheSmsCode() throws Exception {
		SafeSetFragment safe = safeSettings();
		row(safe, 2);
		ChceckPSDActivity check = follow(safe, ChceckPSDActivity.class);
		((EditText) check.findViewById(R.id.et_checkpassword)).setText("wrong1");
		check.findViewById(R.id.check_ib_next).performClick();
		await("refusal", () -> shows(check, "密码错误"));
		click(check, "我知道了");
		((EditText) check.findViewById(R.id.et_checkpassword)).setText("secret1");
		check.findViewById(R.id.check_ib_next).performClick();
		NewPhoneActivity phone = follow(check, NewPhoneActivity.class);
		((EditText) phone.findViewById(R.id.et_newphone)).setText("2390000000");
		phone.findViewById(R.id.new_ib_next).performClick();
		assertTrue(shows(phone, "手机号码输入错误"));
		click(phone, "我知道了");
		((EditText) phone.findViewById(R.id.et_newphone)).setText("13900000009");
		phone.findViewById(R.id.new_ib_next).performClick();
		CheckCodeActivity code = follow(phone, CheckCodeActivity.class);
		code.findViewById(R.id.check_ib_getcode).performClick();
		advance(1000);
		assertTrue(shows(code, "59秒后重新获取"));
		AccountRoutes account = server.routes(AccountRoutes.class);
		await("code", () -> account.code("13900000009") != null);
		((EditText) code.findViewById(R.id.et_fillgetcode)).setText(account.code("13900000009"));
		code.findViewById(R.id.check_ib_sure_final).performClick();
		await("done", () -> "手机号码修改成功，请用新的手机号码重新登录".equals(ShadowToast.getTextOfLatestToast()));
		MainActivity relogin = follow(code, MainActivity.class);
		assertEquals(1, relogin.getIntent().getIntExtra("login", 0));
		assertTrue(server.users.containsKey("13900000009"));
		assertFalse(server.users.containsKey("13800000001"));
	}

	/**
	 * The password form: SafeSetFragment holds it but no row shows it (its "修改登录密码" row
	 * opens ForgetPasswodActivity), so the test shows it in that screen.
	 */
	@Test
	public void passwordFormRefusesEmptyMismatchedAndWeakPasswordsAndChangesThePassword() throws Exception {
		SafeSetFragment safe = safeSettings();
		Field field = SafeSetFragment.class.getDeclaredField("changePwdFragment");
		field.setAccessible(true);
		safe.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) field.get(safe))
				.commitNow();
		String[][] cases = { { "", "abc123", "abc123", "请输入原密码" }, { "secret1", "", "", "请输入新密码" },
				{ "secret1", "abc123", "", "请输入确认密码" }, { "secret1", "abc123", "abc124", "两次输入密码不一致" },
				{ "secret1", "abcdef", "abcdef", "密码为6到18位的字母与数字组合" } };
		for (String[] c : cases) {
			type(safe, c[0], c[1], c[2]);
			assertTrue(c[3], shows(safe, c[3]));
			ShadowDialog.getLatestDialog().dismiss();
		}
		assertNull(server.last("/ChangePassword"));
		type(safe, "secret9", "abc123", "abc123");
		await("refusal", () -> shows(safe, "原密码错误"));
		ShadowDialog.getLatestDialog().dismiss();
		type(safe, "secret1", "abc123", "abc123");
		assertNotNull(follow(safe, LoginActivity.class));
		assertEquals("abc123", server.users.get("13800000001").password);
	}

	private static void type(SafeSetFragment safe, String old, String password, String again) {
		((EditText) safe.findViewById(R.id.et_old_password)).setText(old);
		((EditText) safe.findViewById(R.id.et_newPassword)).setText(password);
		((EditText) safe.findViewById(R.id.et_new_re_edit_pwd)).setText(again);
		safe.findViewById(R.id.btn_save).performClick();
	}
}
