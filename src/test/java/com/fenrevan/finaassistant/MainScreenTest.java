package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevan.finaassistant.activity.CoreDataActivity;
import com.fenrevan.finaassistant.activity.LoginActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.common.servers.GestureService;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.fragment.AboutFragment;
import com.fenrevan.finaassistant.fragment.ApplyFragment;
import com.fenrevan.finaassistant.fragment.MineFragment;
import com.fenrevan.finaassistant.fragment.MyAccountFragmentNew;
import com.fenrevan.finaassistant.ui.archives.ArchivesManagerFragment;
import com.fenrevan.finaassistant.ui.archives.bean.Vocation;
import com.fenrevan.finaassistant.ui.message.MsgCentreFragment;
import com.fenrevan.finaassistant.ui.questionnaire.BorrowerSurveyActivity;
import com.fenrevan.finaassistant.ui.upload.UploadFragment;
import com.fenrevan.finaassistant.utils.CrashHandler;
import com.fenrevan.finaassistant.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The main screen: its menu and pages, home, my account and logout, about, re-lock, crash report. */
public class MainScreenTest extends AppTest {

	private static Fragment page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
	}

	private static void menu(MainActivity main, int position) {
		ListView list = (ListView) main.findViewById(R.id.lv_menu);
		list.performItemClick(null, position, position);
		advance(100);
	}

	@Test
	public void menuOpensEachPageAndStartsTheServices() throws Exception {
		MainActivity main = loggedIn();
		await("startup data", () -> AppGlobals.provinces != null && Vocation.vocationInfo != null);
		assertEquals("北京市", AppGlobals.provinces[0].provinceName);
		assertTrue(page(main) instanceof MineFragment);
		List<String> services = new ArrayList<String>();
		for (Intent i; (i = shadowOf(main).getNextStartedService()) != null;) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.toString(), services.containsAll(Arrays.asList(GestureService.class.getName(), TaskService.class.getName())));
		assertEquals("您好，张三", ((TextView) main.findViewById(R.id.tv_civ_menu_head)).getText().toString());
		Class<?>[] pages = { MineFragment.class, ApplyFragment.class, ArchivesManagerFragment.class, null,
				MsgCentreFragment.class, ApplyFragment.class, UploadFragment.class, AboutFragment.class };
		// The message page binds TaskService: let Android hand over the service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(main, TaskService.class),
				org.robolectric.Robolectric.setupService(TaskService.class).onBind(new Intent()));
		for (int i = pages.length - 1; i >= 0; i--) {
			menu(main, i);
			settle();
			if (pages[i] != null) {
				assertTrue(i + ": " + page(main), pages[i].isInstance(page(main)));
			}
		}
		menu(main, 3);
		Intent survey = shadowOf(main).getNextStartedActivity();
		assertEquals(BorrowerSurveyActivity.class.getName(), survey.getComponent().getClassName());
		assertEquals("13800000001", survey.getStringExtra("PhoneNumber"));
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		assertTrue(page(main) instanceof MyAccountFragmentNew);
	}

	@Test
	public void backGoesHomeThenAsksTwiceBeforeExit() throws Exception {
		MainActivity main = loggedIn();
		menu(main, 7);
		main.onBackPressed();
		advance(100);
		assertTrue(page(main) instanceof MineFragment);
		main.onBackPressed();
		assertEquals("再按一次退出金融助手100", ShadowToast.getTextOfLatestToast());
		advance(2500);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeOffersRefreshThenShowsItsDataAndTheWelcomeTip() throws Exception {
		// Without the host check's setting the home page's https data fails first.
		String hosts = System.getProperty("debug.peerHosts");
		System.clearProperty("debug.peerHosts");
		MainActivity main = loggedIn();
		await("refresh offer", () -> shows(main, "点击刷新"));
		System.setProperty("debug.peerHosts", hosts);
		click(main, "点击刷新");
		await("the account manager", () -> shows(main, "139-0000-0009") && shows(main, "(王顾问)"));
		main.findViewById(R.id.rl_take_call).performClick();
		click(main, "拨打");
		assertEquals("tel:139-0000-0009", shadowOf(main).getNextStartedActivity().getDataString());
		// Only the types of the lender's products stay.
		await("the products", () -> shows(main, "企业贷") && shows(main, "个人贷") && !shows(main, "车贷"));
		assertFalse(shows(main, "您有正在进行的借款申请"));
		// The first login's welcome tip: three taps, then the missing core data opens.
		int[] pictures = { 0xFF2E7D32, 0xFF1565C0, 0xFFEF6C00 };
		for (int i = 0; i < 3; i++) {
			assertTrue(main.findViewById(R.id.rl_welcome_tip).isShown());
			awaitPicture((ImageView) main.findViewById(R.id.iv_welcome_tip), pictures[i]);
			click(main, "我知道了");
		}
		assertFalse(main.findViewById(R.id.rl_welcome_tip).isShown());
		assertNotNull(follow(main, CoreDataActivity.class));
	}

	@Test
	public void accountShowsTheUserAndLogoutOpensLogin() throws Exception {
		MainActivity main = loggedIn();
		main.findViewById(R.id.rv_civ_menu_head).performClick();
		advance(100);
		assertTrue(shows(main, "张三"));
		assertTrue(shows(main, "13800000001"));
		main.findViewById(R.id.my_account_tv_exit).performClick();
		assertNotNull(follow(main, LoginActivity.class));
		Context app = RuntimeEnvironment.getApplication();
		assertNull(new SharedPrefs(app, "rongyu").get("password", new Base64Codec()));
		assertFalse(PreferenceUtils.getBoolean(app, "UserInfo", "LOGINSTATUS", false));
	}

	@Test
	public void aboutOpensTheVersionAndItsPages() throws Exception {
		MainActivity main = loggedIn();
		menu(main, 7);
		ListView list = (ListView) main.findViewById(R.id.lv_save_set);
		list.performItemClick(null, 2, 2);
		CommonActivity version = follow(main, CommonActivity.class);
		assertTrue(shows(version, "V1.0"));
		list.performItemClick(null, 0, 0);
		CommonActivity about = follow(main, CommonActivity.class);
		WebView web = find(about, WebView.class);
		assertEquals("http://www.assistant.example/AppInternalPage/about.html", shadowOf(web).getLastLoadedUrl());
	}

	private static WebView find(android.app.Activity activity, Class<WebView> type) {
		List<android.view.View> views = new ArrayList<android.view.View>();
		views.add(activity.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			if (type.isInstance(views.get(i))) {
				return type.cast(views.get(i));
			}
			if (views.get(i) instanceof android.view.ViewGroup) {
				android.view.ViewGroup group = (android.view.ViewGroup) views.get(i);
				for (int c = 0; c < group.getChildCount(); c++) {
					views.add(group.getChildAt(c));
				}
			}
		}
		return null;
	}

	@Test
	public void screenOffLocksTheAppInFrontOnly() throws Exception {
		MainActivity main = loggedIn();
		Context app = RuntimeEnvironment.getApplication();
		GestureService service = org.robolectric.Robolectric.setupService(GestureService.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		advance(100);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		task.topActivity = new ComponentName(app, MainActivity.class);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		UnlockActivity unlock = follow(main, UnlockActivity.class);
		assertTrue(unlock.getIntent().getBooleanExtra("service", false));
		assertNotNull(server.last("/AppLocal/UpdateCustomerApp"));
		service.onDestroy();
	}

	/** The home key, then back to the app after the given minutes, as Android would take the main screen. */
	private static void awayFor(MainActivity main, int minutes) {
		Instrumentation android = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		android.callActivityOnPause(main);
		android.callActivityOnStop(main);
		advance(minutes * 60000L);
		android.callActivityOnRestart(main);
		android.callActivityOnStart(main);
		android.callActivityOnResume(main);
		advance(100);
	}

	@Test
	@Config(instrumentedPackages = "com.fenrevan.finaassistant.common.servers") // the service reads the looper's clock
	public void tenMinutesAwayLocksTheApp() throws Exception {
		MainActivity main = loggedIn();
		GestureService service = org.robolectric.Robolectric.setupService(GestureService.class);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		awayFor(main, 9);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		awayFor(main, 11);
		UnlockActivity unlock = follow(main, UnlockActivity.class);
		assertTrue(unlock.getIntent().getBooleanExtra("service", false));
		service.onDestroy();
	}

	@Test
	public void crashIsWrittenToTheReportFileAndPassedOn() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		launch();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		Field previous = CrashHandler.class.getDeclaredField("defaultHandler");
		previous.setAccessible(true);
		previous.set(handler, (Thread.UncaughtExceptionHandler) (t, e) -> passedOn.add(e));
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		assertEquals("boom", passedOn.get(0).getMessage());
		Field dir = CrashHandler.class.getDeclaredField("LOG_DIR");
		dir.setAccessible(true);
		File[] reports = new File((String) dir.get(null)).listFiles((d, name) -> name.startsWith("crash"));
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
		assertTrue(report, report.contains("App Version: 1.0") && report.contains("IllegalStateException: boom"));
	}
}
