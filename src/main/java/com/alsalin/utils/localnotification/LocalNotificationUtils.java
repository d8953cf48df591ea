/*
 * Schedules local reminders through AlarmManager that fire LocalNotificationReceiver. init must
 * run first: it stores the context and system services in static fields that send and cancel use.
 * It also clears all shown notifications and reads the app label and package name, which send
 * copies into each alarm's extras.
 */
package com.alsalin.utils.localnotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bribenex.sdk.mzw.R;

import java.util.Calendar;

public class LocalNotificationUtils {

	private static Context app;
	private static NotificationManager nm;

	private static AlarmManager am;

	private static String app_name;
	private static String package_name;

	/**
	 * Removes a shown notification by id; nm is set only by init, so init must have run.
	 */
	public static void cancel(int id) {
		nm.cancel(id);
	}

	public static void init(Context _app) {
		app = _app;
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();

		am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		int label = app.getApplicationContext().getApplicationInfo().labelRes;
		app_name = app.getApplicationContext().getString(label);
		package_name = app.getPackageName();
	}

	public static void send(String msg, int id, int second) {
		Intent i = new Intent(app, LocalNotificationReceiver.class);
		i.putExtra("msg", msg);
		i.putExtra("id", String.valueOf(id));
		i.putExtra("app_name", app_name);
		i.putExtra("package_name", package_name);
		i.putExtra("icon", String.valueOf(R.drawable.ic_launcher));

		Calendar calendar = Calendar.getInstance();
		// Id 1000 ignores second and schedules the same message for 12:00 and 18:00 today,
		// skipping any time already past; at 14:30 only the 18:00 alarm is set, and at 19:00
		// neither is.
		if (id == 1000) {
			// distinct request codes so the 12:00 and 18:00 alarms don't replace each other
			PendingIntent sender1 = PendingIntent.getBroadcast(app, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent sender2 = PendingIntent.getBroadcast(app, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if(System.currentTimeMillis() <= calendar.getTimeInMillis()) {
				am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender1);
			}
			
			// Only the hour changes; minutes, seconds and milliseconds stay zero from the steps
			// above.
			calendar.set(Calendar.HOUR_OF_DAY, 18);
			if(System.currentTimeMillis() <= calendar.getTimeInMillis()) {
				am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender2);
			}
		} else {
			// The request code is the id, so a later send with the same id replaces the pending
			// alarm's extras and time rather than adding another alarm.
			PendingIntent sender = PendingIntent.getBroadcast(app, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
			
			calendar.setTimeInMillis(System.currentTimeMillis());
			// A second value of 60 fires about one minute from now; RTC alarms do not wake a
			// sleeping device and are delivered when it next wakes.
			calendar.add(Calendar.SECOND, second);
			
			am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
		}
	}
}
