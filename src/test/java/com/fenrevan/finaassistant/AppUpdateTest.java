package com.fenrevan.finaassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenrevan.finaassistant.activity.GuidanceActivity;
import com.fenrevan.finaassistant.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.MainRoutes;

/** The version check at the start: a newer version is offered, downloaded with progress and installed. */
public class AppUpdateTest extends AppTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		server.minVersion = "0.9";
		server.maxVersion = "1.2";
		final WelcomeActivity welcome = launch();
		await("offer", () -> shows(welcome, "发现新版本，是否立即更新，更新完成后会自动安装！"));
		click(welcome, "是");
		Dialog progress = ShadowDialog.getLatestDialog();
		await("download", () -> welcome.isFinishing());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_update_progress)).getText().toString());
		Intent install = shadowOf(welcome).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());
	}

	@Test
	public void optionalUpdateCanBeDeclined() throws Exception {
		server.minVersion = "0.9";
		server.maxVersion = "1.2";
		final WelcomeActivity welcome = launch();
		await("offer", () -> shows(welcome, "否"));
		click(welcome, "否");
		assertNotNull(follow(welcome, GuidanceActivity.class));
	}

	@Test
	public void optionalUpdateIsOfferedAtTheMinimumVersion() throws Exception {
		server.minVersion = "1.0";
		server.maxVersion = "1.2";
		final WelcomeActivity welcome = launch();
		await("offer", () -> shows(welcome, "发现新版本，是否立即更新，更新完成后会自动安装！"));
	}

	@Test
	public void forcedUpdateOffersRetryWhenTheDownloadFails() throws Exception {
		server.minVersion = "2.0";
		server.maxVersion = "2.0";
		MainRoutes routes = server.routes(MainRoutes.class);
		byte[] apk = routes.apk;
		routes.apk = null;
		final WelcomeActivity welcome = launch();
		await("forced offer", () -> shows(welcome, "发现新版本，请立即更新，更新完成后会自动安装！"));
		click(welcome, "立即更新");
		await("retry offer", () -> shows(welcome, "升级失败，您可以通过市场进行下载，或重新尝试升级"));
		routes.apk = apk;
		click(welcome, "重试");
		await("download", () -> welcome.isFinishing());
		assertEquals("application/vnd.android.package-archive", shadowOf(welcome).getNextStartedActivity().getType());
	}
}
