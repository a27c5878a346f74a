package com.fenrevan.finaassistant.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenrevan.finaassistant.R;

/**
 * 新消息通知：点击打开应用。消息免打扰时不通知，声音、震动按消息设置。
 */
public class NotificationHelper {

	private static final String CHANNEL_ID = "message";

	private static final int NOTIFICATION_ID = 1;

	public static void showNotification(Context context) {
		if (PreferenceUtils.getBoolean(context, PreferenceUtils.msgCentrePref,
				PreferenceUtils.SessionKeys.disturbedKey, false)) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			intent = new Intent();
			intent.setPackage(context.getPackageName());
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		int defaults = 0;
		if (PreferenceUtils.getBoolean(context, PreferenceUtils.msgCentrePref, PreferenceUtils.SessionKeys.voiceKey, true)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (PreferenceUtils.getBoolean(context, PreferenceUtils.msgCentrePref,
				PreferenceUtils.SessionKeys.vibrationKey, true)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID).setAutoCancel(true)
				.setTicker("您有新消息").setSmallIcon(R.drawable.ic_ry100_notify).setContentTitle("金融助手100")
				.setContentText("您有新消息").setDefaults(defaults).setContentIntent(pi).build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
