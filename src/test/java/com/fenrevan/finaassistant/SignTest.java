package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.ui.contact.CirculationPeriodActivity;
import com.fenrevan.finaassistant.ui.sign.SearchSignInMemoryActivity;
import com.fenrevan.finaassistant.ui.sign.SignInActivity;
import com.fenrevan.finaassistant.ui.sign.SignInLocationActivity;
import com.fenrevan.finaassistant.ui.sign.SignInMemoryActivity;
import com.fenrevan.finaassistant.ui.sign.SignInSetActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.SignRoutes;

/** Attendance sign-in: the sign-in page, its records and the reminder setting. */
public class SignTest extends AppTest {

	@After
	public void noPosition() {
		System.clearProperty("stub.location.latitude");
		System.clearProperty("stub.location.longitude");
	}

	@Test
	public void signInPageSignsInListsTheDayAndCountsDownToTheNextSign() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		System.setProperty("stub.location.latitude", "39.9");
		System.setProperty("stub.location.longitude", "116.4");
		Map<String, String> setting = new HashMap<String, String>();
		setting.put("UserType", "4");
		setting.put("IsAutoSign", "true");
		setting.put("SignTime", "09:00");
		setting.put("SignWeekDays", "1,2,3,4,5");
		server.routes(SignRoutes.class).settings.put("13800000001", setting);
		MainActivity main = loggedIn();
		click(main, "签到");
		SignInActivity sign = follow(main, SignInActivity.class);
		await("the address", () -> shows(sign, "北京市北京市朝阳区"));
		await("the countdown", () -> shows(sign, "距下次签到"));
		TextView count = (TextView) sign.findViewById(R.id.tv_sign_in_count);
		assertEquals("0", count.getText().toString());

		sign.findViewById(R.id.tv_sign_in).performClick();
		await("signed in", () -> shows(sign, "今日已签到"));
		assertEquals("110105", server.last("/User/SignIn").param("CountyId"));
		assertEquals(1, server.routes(SignRoutes.class).signs("13800000001").size());
		ListView list = (ListView) sign.findViewById(R.id.lv_sign_in);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("北京市北京市朝阳区"));
		assertEquals("1", count.getText().toString());
	}

	/** The records page, opened from the sign-in page once it has its setting. */
	private SignInMemoryActivity records() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		MainActivity main = loggedIn();
		click(main, "签到");
		SignInActivity sign = follow(main, SignInActivity.class);
		await("the day's signs", () -> sign.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		click(sign, "签到记录");
		return follow(sign, SignInMemoryActivity.class);
	}

	@Test
	public void recordsAreListedAndSearchedByDay() throws Exception {
		List<SignRoutes.Sign> signs = server.routes(SignRoutes.class).signs("13800000001");
		signs.add(new SignRoutes.Sign("2024-03-05T09:01:00", "北京市朝阳区一号", 116.4, 39.9));
		signs.add(new SignRoutes.Sign("2024-03-31T09:01:00", "北京市朝阳区三号", 116.4, 39.9));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		signs.add(new SignRoutes.Sign(today + "T08:30:00", "北京市朝阳区二号", 116.5, 39.8));
		SignInMemoryActivity memory = records();
		ListView list = (ListView) memory.findViewById(R.id.lv_sign_in);
		await("the records", () -> list.getAdapter().getCount() == 3);
		assertTrue(shows(memory, "3"));

		click(memory, "查询");
		SearchSignInMemoryActivity search = follow(memory, SearchSignInMemoryActivity.class);
		search.findViewById(R.id.et_select_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().updateDate(2024, 2, 31);
		click(search, "完成");
		search.findViewById(R.id.btn_search).performClick();
		SignInMemoryActivity day = follow(search, SignInMemoryActivity.class);
		ListView found = (ListView) day.findViewById(R.id.lv_sign_in);
		await("the day's record", () -> found.getAdapter().getCount() == 1);
		assertTrue(shows(day, "2024年03月31日"));
		assertTrue(shows(day, "北京市朝阳区三号"));
		assertEquals("2024-03-31", server.last("/CustomerSigns").param("StartDate"));
		assertEquals("2024-04-01", server.last("/CustomerSigns").param("EndDate"));

		found.getAdapter().getView(0, null, found).performClick();
		SignInLocationActivity place = follow(day, SignInLocationActivity.class);
		assertEquals(39.9, place.getIntent().getDoubleExtra("Latitude", 0), 1e-9);
	}

	@Test
	public void noRecordsShowsTheEmptyPrompt() throws Exception {
		SignInMemoryActivity memory = records();
		await("the empty prompt", () -> shows(memory, "刷新"));
		click(memory, "查询");
		assertTrue(shadowOf(memory).getNextStartedActivity() == null);
	}

	@Test
	public void reminderIsSetFromTheAccountPageAndSaved() throws Exception {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		main.findViewById(R.id.my_account_rl_sign).performClick();
		SignInSetActivity set = follow(main, SignInSetActivity.class);
		await("no setting yet", () -> set.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		set.findViewById(R.id.iv_switch).performClick();
		CirculationPeriodActivity period = follow(set, CirculationPeriodActivity.class);
		ListView week = (ListView) period.findViewById(R.id.lv_week);
		week.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		week.layout(0, 0, 480, 2000);
		// Every day starts chosen: Sunday and Saturday are taken off.
		week.performItemClick(week.getChildAt(0), 0, 0);
		week.performItemClick(week.getChildAt(6), 6, 6);
		click(period, "保存");
		await("saved", () -> period.isFinishing());
		shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent,
				shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
		advance(300);
		Map<String, Map<String, String>> settings = server.routes(SignRoutes.class).settings;
		// The period page saves it, then the setting page saves it again with the switch on.
		await("the setting saved", () -> set.findViewById(R.id.iv_switch).isEnabled()
				&& "www.signin-api.example".equals(server.last("/SignSetting").host));
		assertEquals("true", settings.get("13800000001").get("IsAutoSign"));
		assertEquals("1,2,3,4,5", settings.get("13800000001").get("SignWeekDays"));
		assertTrue(shows(set, "工作日"));
		AlarmManager alarms = (AlarmManager) set.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		// Turned off, and read back when the page opens again.
		set.findViewById(R.id.iv_switch).performClick();
		await("off", () -> "false".equals(settings.get("13800000001").get("IsAutoSign")));
		SignInSetActivity again = open(SignInSetActivity.class, set.getIntent());
		await("the saved days", () -> again.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertTrue(shows(again, "工作日"));
		assertTrue(!again.findViewById(R.id.iv_switch).isSelected());
	}
}
