package com.fenrevan.finaassistant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.fenrevan.finaassistant.activity.GuidanceActivity;
import com.fenrevan.finaassistant.activity.MainActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;

import org.junit.Test;

/** The first-run pages and the way on to the app. */
public class GuidanceTest extends AppTest {

	private GuidanceActivity openGuidance() throws Exception {
		final WelcomeActivity welcome = launch();
		return follow(welcome, GuidanceActivity.class);
	}

	@Test
	public void lastPageStartsTheApp() throws Exception {
		GuidanceActivity guidance = openGuidance();
		ViewPager pager = (ViewPager) guidance.findViewById(R.id.viewpager);
		for (int page = 1; page < 5; page++) {
			pager.setCurrentItem(page, false);
		}
		advance(600);
		assertFalse(shows(guidance, "跳过"));
		click(guidance, "立即体验");
		assertNotNull(follow(guidance, MainActivity.class));
		assertTrue(guidance.isFinishing());
	}

	@Test
	public void skipStartsTheApp() throws Exception {
		GuidanceActivity guidance = openGuidance();
		click(guidance, "跳过");
		assertNotNull(follow(guidance, MainActivity.class));
	}
}
