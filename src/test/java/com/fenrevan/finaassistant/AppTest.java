package com.fenrevan.finaassistant;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;
import java.util.concurrent.Callable;

import com.fenrevan.finaassistant.utils.MyApplication;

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
		server = new StubServer();
		server.start();
		// Each test has its own server: no pooled connection to an earlier one is reused.
		MyApplication.getInstance().getNetManager().getClient().connectionPool().evictAll();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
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
