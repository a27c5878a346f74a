package com.fenrevan.finaassistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.CheckBox;

import com.fenrevan.finaassistant.activity.promotion.PromotionActivity;
import com.fenrevan.finaassistant.entity.Promotion;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

/**
 * The shake promotion. Nothing in the app lists promotions or starts their screen, so it is
 * opened with the "promotion" extra it reads.
 */
public class PromotionTest extends AppTest {

	private PromotionActivity promotion() throws Exception {
		loggedIn();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Promotion.PromotionCell cell = JsonUtils.fromJson("{\"SalesPromotionId\":\"sp-2015\",\"PromotionName\":\"汇达贴息\","
				+ "\"StartTime\":\"2015-05-01\",\"EndTime\":\"2015-06-30\",\"AwardingRule\":\"每人限参加一次\"}",
				Promotion.PromotionCell.class);
		return open(PromotionActivity.class, new Intent().putExtra("promotion", cell));
	}

	/** Two readings of the accelerometer 120 ms apart, far enough apart to count as a shake. */
	private static void shake() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { 0, 0, 9.8f }).build());
		Thread.sleep(120);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { 150, 150, 150 }).build());
	}

	@Test
	public void shakeDrawsAMonthThatTheResultShows() throws Exception {
		final PromotionActivity activity = promotion();
		assertTrue(shows(activity, "活动时间：2015-05-01 至 2015-06-30"));
		activity.findViewById(R.id.btn_bottom).performClick();
		assertTrue(shows(activity, "请先阅读并同意活动细则"));
		click(activity, "我知道了");
		((CheckBox) activity.findViewById(R.id.cb_apply_authorize_select)).setChecked(true);
		activity.findViewById(R.id.btn_bottom).performClick();
		advance(100);
		// The players the app makes, each asset told by its place in the package.
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		shake();
		await("result", () -> { advance(600); return activity.findViewById(R.id.iv_promotionResult_bg) != null; });
		String month = drawn();
		assertTrue(shows(activity, "您在本次活动中获得第" + month + "期的贴息"));
		assertTrue(playing(activity, players, "shake.mp3"));
		assertTrue(playing(activity, players, "shakesuccess.mp3"));
	}

	/** Whether one of the players was started on the asset. */
	private static boolean playing(PromotionActivity activity, List<ShadowMediaPlayer> players, String asset) throws Exception {
		AssetFileDescriptor file = activity.getAssets().openFd(asset);
		DataSource source = DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
		for (ShadowMediaPlayer player : players) {
			if (source.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	private String drawn() throws Exception {
		// The month the server drew, as it answers the result query.
		okhttp3.Response r = com.fenrevan.finaassistant.utils.MyApplication.getInstance().getNetManager().getClient()
				.newCall(new okhttp3.Request.Builder()
						.url("http://www.finance-portal.example/api_v2/SalesPromotion/Result/Mine/sp-2015").build())
				.execute();
		String body = r.body().string();
		return new org.json.JSONObject(body).getString("PromotionResult");
	}

	@Test
	public void secondShakeIsRefusedAndLeaves() throws Exception {
		PromotionActivity first = promotion();
		((CheckBox) first.findViewById(R.id.cb_apply_authorize_select)).setChecked(true);
		first.findViewById(R.id.btn_bottom).performClick();
		advance(100);
		shake();
		await("drawn", () -> server.last("/JoinIn/PingAn/sp-2015") != null);
		final PromotionActivity again = open(PromotionActivity.class, first.getIntent());
		((CheckBox) again.findViewById(R.id.cb_apply_authorize_select)).setChecked(true);
		again.findViewById(R.id.btn_bottom).performClick();
		advance(100);
		shake();
		await("refusal", () -> { advance(600); return shows(again, "您已参加过本期活动"); });
		click(again, "知道了");
		assertTrue(again.isFinishing());
	}
}
