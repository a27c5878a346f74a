package com.fenrevan.finaassistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenrevan.finaassistant.activity.BuildLockActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.UnlockActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;
import com.fenrevan.finaassistant.utils.LockPatternUtils;
import com.fenrevan.finaassistant.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The gesture pattern: drawn twice and saved, then checked on unlock. */
public class GestureLockTest extends AppTest {

	@Test
	public void patternDrawnTwiceIsSavedAndMainOpens() throws Exception {
		// After a first login the app opens BuildLockActivity (LoginNetCallback).
		BuildLockActivity build = open(BuildLockActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BuildLockActivity.class));
		LockPatternView view = (LockPatternView) build.findViewById(R.id.lp_lock);
		draw(view, 0, 1, 2);
		assertTrue(shows(build, "至少连接4个点，请重新绘制"));
		draw(view, 0, 4, 8, 5);
		assertTrue(shows(build, "请再次绘制解锁图案"));
		draw(view, 0, 4, 8, 7);
		assertTrue(shows(build, "两次绘制不一致,请重新绘制"));
		draw(view, 0, 4, 8, 5);
		LockPatternUtils utils = new LockPatternUtils(build);
		assertTrue(utils.checkPattern(Arrays.asList(LockPatternView.LockPatternCell.of(0, 0),
				LockPatternView.LockPatternCell.of(1, 1), LockPatternView.LockPatternCell.of(2, 2),
				LockPatternView.LockPatternCell.of(1, 2))));
		assertNotNull(follow(build, MainActivity.class));
	}

	@Test
	public void rightPatternUnlocks() throws Exception {
		UnlockActivity unlock = unlock();
		draw((LockPatternView) unlock.findViewById(R.id.lp_unlock_lock), 0, 1, 2, 5);
		assertNotNull(follow(unlock, MainActivity.class));
	}

	@Test
	public void wrongPatternsAreCountedUntilInputLocks() throws Exception {
		UnlockActivity unlock = unlock();
		LockPatternView view = (LockPatternView) unlock.findViewById(R.id.lp_unlock_lock);
		draw(view, 0, 3, 6, 7);
		assertTrue(shows(unlock, "密码错误，还可以再输入4次"));
		for (int i = 0; i < 4; i++) {
			advance(2500);
			draw(view, 0, 3, 6, 7);
		}
		assertTrue(shows(unlock, "账户锁定,请通过密码解锁"));
		draw(view, 0, 1, 2, 5);
		assertFalse(unlock.isFinishing());
	}
}
