package com.fenrevan.finaassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches the app as a person opening it would (README: the start command): the launcher
 * activity from the manifest, against the stand-in server, printing what each screen shows and
 * following the activities the app starts. Not part of the test run.
 */
public class StartApp extends AppTest {

	@Test
	public void openTheApp() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		for (int step = 0; step < 10; step++) {
			Intent next = null;
			for (int wait = 0; wait < 100 && next == null; wait++) {
				advance(100);
				Thread.sleep(10);
				next = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("[" + activity.getClass().getSimpleName() + "] " + screen(activity));
			if (next == null || next.getComponent() == null) {
				return;
			}
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}
}
