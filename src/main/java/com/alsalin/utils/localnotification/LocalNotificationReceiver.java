/*
 * Turns an alarm broadcast into a status-bar notification when the app is not in front.
 * LocalNotificationUtils.send packs the message, id, icon, app name and package name as string
 * extras. This receiver reads them back and compares the package with the top running task. It
 * then either posts a notification that opens DragonFarm or only logs.
 */
package com.alsalin.utils.localnotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alsalin.dragonfarmii.DragonFarm;

import java.util.List;

public class LocalNotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Bundle data = intent.getExtras();
		if (data != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			// Posts when there is no running task or the top task belongs to another package; with
			// the app's own activity on top it only logs.
			if (!(tasks.size() > 0 && tasks.get(0).topActivity.getPackageName().equals(data.getCharSequence("package_name")))) //app is not running,need This Process
			{
				// The id and icon arrive as strings, so they are parsed back to ints here.
				int id = Integer.parseInt(data.getCharSequence("id").toString());
				int icon = Integer.parseInt(data.getCharSequence("icon").toString());
				String app_name = data.getCharSequence("app_name").toString();
				String msg = data.getCharSequence("msg").toString();

				Notification n = new Notification(icon, app_name, when);
				n.icon = icon;
				n.tickerText = msg;
				n.defaults |= Notification.DEFAULT_SOUND;//Define the sound to be played when this notification fires.
				n.defaults |= Notification.DEFAULT_LIGHTS;//Use the default notification lights.
				n.flags |= Notification.FLAG_AUTO_CANCEL;//设置为自动消失
				n.setLatestEventInfo(context, app_name, msg,
						PendingIntent.getActivity(context, 0, new Intent(context, DragonFarm.class),
								PendingIntent.FLAG_CANCEL_CURRENT));

				// Posting with the same id replaces an earlier notification that has that id.
				nm.notify(id, n);
			} else {
				Log.e("testerr:", "app is running!");
			}
		}
	}
}
