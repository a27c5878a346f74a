package com.fenrevan.finaassistant;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenrevan.finaassistant.activity.ApplyDetailActivity;
import com.fenrevan.finaassistant.activity.ApplyDetailTipActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;
import com.fenrevan.finaassistant.common.SharedPrefs;
import com.fenrevan.finaassistant.common.servers.TaskService;
import com.fenrevan.finaassistant.ui.apply.CreateApplyMainActivity;
import com.fenrevan.finaassistant.common.codec.Base64Codec;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.utils.PreferenceUtils;
import com.fenrevan.finaassistant.widget.LockPatternView;
import java.util.Arrays;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.fenrevan.finaassistant.utils.MyApplication;

import stubserver.ArchivesRoutes;
import stubserver.MainRoutes;
import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs for each test, and the app is driven as a
 * person would, through its own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// The position the location stand-in reports is set by the tests that need one.
		for (String name : new String[] { "latitude", "longitude", "address", "type", "radius" }) {
			System.clearProperty("stub.location." + name);
		}
		server = new StubServer();
		server.start();
		// Each test has its own server: no pooled connection to an earlier one is reused.
		MyApplication.getInstance().getNetManager().getClient().connectionPool().evictAll();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Opens the app from the launcher. */
	protected static WelcomeActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return open(WelcomeActivity.class, intent);
	}

	/** A user who logged in before: not the first run, the account saved, a pattern set. */
	protected static void loggedInBefore(String user, String password) {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.putBoolean(context, "UserFirst", "UserFirst", false);
		SharedPrefs prefs = new SharedPrefs(context, "rongyu");
		prefs.put("username", user, new Base64Codec());
		prefs.put("password", password, new Base64Codec());
		new LockPatternUtils(context).saveLockPattern(Arrays.asList(LockPatternView.LockPatternCell.of(0, 0),
				LockPatternView.LockPatternCell.of(0, 1), LockPatternView.LockPatternCell.of(0, 2),
				LockPatternView.LockPatternCell.of(1, 2)));
	}

	/** Draws through the given cells (row * 3 + column) with one finger. */
	protected static void draw(LockPatternView view, int... cells) {
		view.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x(cells[i]), y(cells[i]), 0));
		}
		int last = cells[cells.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x(last), y(last), 0));
	}

	private static float x(int cell) {
		return (cell % 3) * 100 + 50;
	}

	private static float y(int cell) {
		return (cell / 3) * 100 + 50;
	}

	/** The unlock screen of a user who logged in before, reached from the start. */
	protected static UnlockActivity unlock() throws Exception {
		loggedInBefore("13800000001", "secret1");
		return follow(launch(), UnlockActivity.class);
	}

	/** The main screen of a logged-in user, reached from the start through the gesture lock. */
	protected static MainActivity loggedIn() throws Exception {
		UnlockActivity unlock = unlock();
		draw((LockPatternView) unlock.findViewById(R.id.lp_unlock_lock), 0, 1, 2, 5);
		MainActivity main = follow(unlock, MainActivity.class);
		// The home page's data arrives before the test goes on to another page.
		settle();
		return main;
	}

	/** The detail of a row of the menu's application list (newest first), opened and loaded. */
	protected static ApplyDetailActivity detail(MainActivity main, int row) throws Exception {
		taskServiceBinds();
		((ListView) main.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
		advance(100);
		ListView list = (ListView) main.findViewById(R.id.lv_apply_list);
		await("the applications", () -> list.getAdapter() != null && list.getAdapter().getCount() > row + 1);
		advance(600);
		Thread.sleep(600);
		list.getChildAt(row).findViewById(R.id.rl_apply_root).performClick();
		return loaded(follow(main, ApplyDetailActivity.class));
	}

	/** An application's detail once its data has loaded; the first detail's tips are tapped through. */
	protected static ApplyDetailActivity loaded(ApplyDetailActivity detail) throws Exception {
		await("the detail", () -> detail.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertTrue(screen(detail).toString(), detail.findViewById(R.id.layout_prompt_empty2).getVisibility() != View.VISIBLE);
		if (PreferenceUtils.getBoolean(detail, "USERFIRSTAPPLY", PreferenceUtils.getString(detail, "UserInfo", "USERID", ""), true)) {
			ApplyDetailTipActivity tips = follow(detail, ApplyDetailTipActivity.class);
			int[] pictures = { 0xFF6A1B9A, 0xFF00838F };
			for (int i = 0; i < 3; i++) {
				tips.findViewById(R.id.apply_detail_tip_tv_kown).performClick();
				if (i < pictures.length) {
					awaitPicture((ImageView) tips.findViewById(R.id.apply_detail_tip_iv_pic), pictures[i]);
				}
			}
			assertTrue(tips.isFinishing());
		}
		return detail;
	}

	/** Waits until the picture shows the placeholder of that colour (the colour at its centre). */
	protected static void awaitPicture(ImageView view, int colour) throws Exception {
		await("picture " + Integer.toHexString(colour), () -> view.getDrawable() instanceof BitmapDrawable
				&& centre(((BitmapDrawable) view.getDrawable()).getBitmap()) == colour);
	}

	private static int centre(android.graphics.Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The customer's archive holds a valid ID card, as the archives' person form saves it. */
	protected void idCardSaved() {
		Map<String, String> person = new LinkedHashMap<String, String>();
		person.put("IDCard", "11010519491231002X");
		server.routes(ArchivesRoutes.class).tables.put(server.users.get("13800000001").id + "//CreditPersonInfo",
				new ArrayList<Map<String, String>>(Arrays.asList(person)));
	}

	/** A customer with an ID card and core data, who may start new applications. */
	protected void mayApply() {
		idCardSaved();
		Map<String, String> core = new LinkedHashMap<String, String>();
		core.put("DoHaveCar", "true");
		server.routes(MainRoutes.class).coreData.put(server.users.get("13800000001").id, core);
	}

	/** The new application screen of the home page's first product type (企业贷), its products loaded. */
	protected static CreateApplyMainActivity newApplication(MainActivity main) throws Exception {
		LinearLayout products = (LinearLayout) main.findViewById(R.id.lv_product_container);
		await("the product types", () -> products.getChildAt(0).isEnabled() && !products.getChildAt(2).isShown());
		products.getChildAt(0).performClick();
		CreateApplyMainActivity apply = follow(main, CreateApplyMainActivity.class);
		await("its products", () -> apply.findViewById(R.id.rl_apply_loading).getVisibility() != View.VISIBLE);
		return apply;
	}

	/** Robolectric hands a bound service's binder only when told which one. */
	protected static void taskServiceBinds() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TaskService.class),
				Robolectric.buildService(TaskService.class).get().onBind(null));
	}

	/** Starts an activity as the app or the launcher would, and shows it. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/**
	 * Opens the next activity the given one starts (as Android would), letting the app's replies
	 * and delayed messages run until it does (10 s at most), or fails.
	 */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		Intent next = null;
		long end = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < end) {
			advance(100);
			next = shadowOf(from).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next == null) {
				Thread.sleep(10);
			}
		}
		assertTrue("no activity started from " + from, next != null);
		assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
		return open(expected, next);
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the app's requests have all been answered and their replies handled. */
	protected static void settle() throws Exception {
		final okhttp3.Dispatcher calls = MyApplication.getInstance().getNetManager().getClient().dispatcher();
		await("the app's requests", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's delayed messages run. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The visible texts of a view tree. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** What the screen shows: the activity's texts, then those of a dialog showing over it. */
	public static List<String> screen(Activity activity) {
		List<String> out = texts(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.addAll(texts(dialog.getWindow().getDecorView()));
		}
		return out;
	}

	protected static boolean shows(Activity activity, String text) {
		for (String t : screen(activity)) {
			if (t.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the visible view showing the text, in the dialog over the activity first. */
	protected static void click(Activity activity, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
		if (view == null) {
			view = find(activity.getWindow().getDecorView(), text);
		}
		assertTrue("nothing shows " + text + " in " + screen(activity), view != null);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
