/*
 * Runs the game activity under Robolectric and calls its static bridge methods the way the engine
 * does. Each test starts the game with AppHarness.launch. It reads what the game received through
 * gameMessage and gameMessages, and what reached the stats server through awaitReport. Calls that
 * answer on other threads are followed by await, which polls a condition; calls posted to the main
 * looper are followed by idling that looper. Most tests run on the default channel "1000", and
 * useConfig or useMzwChannel switch the channel partway through a test.
 */
package com.alsalin.dragonfarmii;

import static com.alsalin.dragonfarmii.AppHarness.await;
import static com.alsalin.dragonfarmii.AppHarness.awaitReport;
import static com.alsalin.dragonfarmii.AppHarness.gameMessage;
import static com.alsalin.dragonfarmii.AppHarness.gameMessages;
import static com.alsalin.dragonfarmii.AppHarness.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alsalin.sdk.utils.AndroidURLHandler;
import com.alsalin.sdk.utils.ServerInfo;
import com.alsalin.utils.localnotification.LocalNotificationReceiver;
import com.alsalin.utils.localnotification.LocalNotificationUtils;
import com.bribenex.sdk.LoginResult;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The game activity, driven through DragonFarm's bridge methods as the engine calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DragonFarmTest {
	/**
	 * The order payload as the game passes it. The orderId slot is a format placeholder, so each
	 * test's payData report carries its own id and can be found by it.
	 */
	static final String PAY_JSON = "{\"productId\":\"gem60\",\"productName\":\"60 gems\",\"price\":\"6\","
			+ "\"buyNum\":\"1\",\"serverId\":\"s1\",\"serverName\":\"one\",\"roleId\":\"r1\",\"roleLevel\":\"12\","
			+ "\"roleName\":\"hero\",\"deviceId\":\"d1\",\"deviceInfo\":\"phone\",\"payWay\":\"hq\","
			+ "\"orderId\":\"%s\",\"exchangeRate\":\"10\",\"channel\":\"1000\",\"partyName\":\"p\",\"extension\":\"x\"}";
	/**
	 * The role payload for createPlayer, upgrade and uploadRoleInfo: the same server, role and
	 * channel fields as PAY_JSON, without the order fields.
	 */
	static final String ROLE_JSON = "{\"serverId\":\"s1\",\"serverName\":\"one\",\"roleId\":\"r1\",\"roleName\":\"hero\","
			+ "\"roleLevel\":\"12\",\"deviceId\":\"d1\",\"deviceInfo\":\"phone\",\"channel\":\"1000\",\"partyName\":\"p\"}";

	/**
	 * Login answers asynchronously, so a caller must wait for EV_HQ_LOGIN before a pay that needs
	 * a logged-in SDK. payRefusalsReachTheReports pays before calling this to get the
	 * not-logged-in refusal.
	 */
	static void loginOnDefaultChannel() throws Exception {
		DragonFarm.login();
		await(() -> gameMessage("EV_HQ_LOGIN") != null);
	}

	@Test
	public void startKeepsOneDeviceIdAndHqInitSendsInit() throws Exception {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted before launch shows that starting the game clears the notification
		// manager, so the count drops from 1 to 0.
		nm.notify(5, new Notification());
		DragonFarm game = launch();
		assertTrue((game.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(0, shadowOf(nm).size());
		String deviceId = DragonFarm.deviceID;
		assertEquals(deviceId, Cocos2dxHelper.getStringForKey("dragon_uuid", null));

		// hqInit answers at once. Its message is the event name, a space, then JSON holding the
		// device id, Build.MODEL and the default channel.
		DragonFarm.hqInit();
		assertEquals("EV_HQ_INIT {\"deviceId\":\"" + deviceId + "\",\"deviceInfo\":\"" + Build.MODEL
				+ "\",\"channel\":\"1000\"}", gameMessage("EV_HQ_INIT"));

		// A second launch must read the stored dragon_uuid instead of making a new id, so deviceID
		// stays the same.
		launch();
		assertEquals(deviceId, DragonFarm.deviceID);
	}

	@Test
	public void loginSendsTheServersTokenToTheGameAndReportsLoginData() throws Exception {
		launch();
		loginOnDefaultChannel();
		// Drops the event name and its trailing space, then parses the JSON body.
		JSONObject login = new JSONObject(gameMessage("EV_HQ_LOGIN").substring("EV_HQ_LOGIN ".length()));
		assertEquals("HUAQING_123456", login.getString("openid"));
		assertEquals("1000", login.getString("channel"));
		String token = login.getString("token");
		// The token is 32 lowercase hex digits, and it is then the key for finding the matching
		// loginData report.
		assertTrue(token, token.matches("[0-9a-f]{32}"));

		JSONObject report = new JSONObject(awaitReport("loginData", token).get("param"));
		assertEquals("HUAQING_123456", report.getString("sid"));
		assertEquals("10021", report.getString("gameID"));
	}

	@Test
	public void aTokenServerThatIsDownOrGivesNoTokenStillAnswersTheLogin() throws Exception {
		launch();
		// Two failing routes for getToken: a port nothing listens on, and the server's noToken
		// path. Each case's sid marks which login message belongs to it.
		String[][] cases = { { "down", "http://localhost:1/getToken" },
				{ "no-token", ServerInfo.getServerInfo() + "noToken" } };
		for (String[] sidAndUrl : cases) {
			LoginResult result = new LoginResult();
			result.setSid(sidAndUrl[0]);
			AndroidURLHandler.getInstance().getToken(sidAndUrl[1], result, new HashMap<String, String>(),
					new FSDKListener());
			// String.valueOf keeps the poll from failing on null before any message arrives.
			// Matching this case's sid stops the second case from being satisfied by the first
			// case's message.
			await(() -> String.valueOf(gameMessage("EV_HQ_LOGIN")).contains(sidAndUrl[0]));
			// Either failure still answers the game, with an empty token string at the end of the
			// JSON.
			assertTrue(gameMessage("EV_HQ_LOGIN").endsWith("\"token\":\"\"}"));
		}
	}

	@Test
	public void payTellsTheGameInValidJsonAndReportsTheOrderAndTheResult() throws Exception {
		launch();
		loginOnDefaultChannel();
		DragonFarm.pay(String.format(PAY_JSON, "order-paid"));
		await(() -> gameMessage("EV_HQ_PAY") != null);
		JSONObject pay = new JSONObject(gameMessage("EV_HQ_PAY").substring("EV_HQ_PAY ".length()));
		// Status "1" with the success msg is what the game sees for a completed pay on the default
		// channel.
		assertEquals("1", pay.getString("status"));
		assertEquals("支付成功", pay.getString("msg"));

		// The same order reaches the stats server as payData, where price and roleLevel read back
		// as 6 and 12.
		JSONObject order = new JSONObject(awaitReport("payData", "order-paid").get("param"));
		assertEquals(6, order.getInt("price"));
		assertEquals(12, order.getInt("roleLevel"));
		assertEquals("gem60", order.getString("productId"));
		assertEquals("hero", order.getString("roleName"));
		// payCallBack is a separate report from payData and is matched by its message.
		awaitReport("payCallBack", "支付成功");
	}

	@Test
	public void payRefusalsReachTheReports() throws Exception {
		launch();
		// A pay before any login is refused, but the order is still reported as payData before the
		// onDatas refusal.
		DragonFarm.pay(String.format(PAY_JSON, "order-not-logged-in"));
		awaitReport("payData", "order-not-logged-in");
		awaitReport("onDatas", "The sdk is not login.");

		loginOnDefaultChannel();
		// Clearing the active network makes the SDK see no connection. A logged-in pay is then
		// refused through an onDatas report, and the game gets no EV_HQ_PAY at all.
		shadowOf((android.net.ConnectivityManager) DragonFarm.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DragonFarm.pay(String.format(PAY_JSON, "order-offline"));
		awaitReport("onDatas", "The network now is unavailable");
		assertNull(gameMessage("EV_HQ_PAY"));
	}

	@Test
	public void logoutRestartsTheGame() throws Exception {
		launch();
		DragonFarm.logout();
		// Logout does not answer with a login event; the game is told to restart with APP_RESTART,
		// which arrives asynchronously.
		await(() -> gameMessages().contains("APP_RESTART"));
	}

	@Test
	public void backKeyAsksBeforeQuittingOnTheDefaultChannel() throws Exception {
		DragonFarm game = launch();
		// onKeyDown consumes the back key (it returns true) and, on the default channel, shows a
		// confirm dialog instead of finishing.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work the click posted; after cancelling, the activity
		// must still be running.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press builds a new dialog, so the wait is for one that is not the
		// cancelled instance.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", again.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Confirming finishes the activity and kills the process.
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyExitsThroughTheChannelOnChannelsWithTheirOwnDialog() throws Exception {
		DragonFarm game = launch();
		// Switching the config to channel 1001 after launch is enough: the back key then exits at
		// once, and no dialog is ever shown.
		AppHarness.useConfig("channel", "1001");
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** FUser logs this when a call finds no channel component. */
	static void assertReachedTheChannel() {
		// Every FUser log line is checked, so one missed call anywhere in the test fails it.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FUser")) {
			assertFalse(item.msg, item.msg.contains("userComponent is null"));
		}
	}

	@Test
	public void roleInfoReachesTheChannelWhichDoesNothingWithIt() throws Exception {
		launch();
		DragonFarm.createPlayer(ROLE_JSON);
		DragonFarm.upgrade(ROLE_JSON);
		DragonFarm.uploadRoleInfo(ROLE_JSON);
		// Input that is not JSON must not throw. Idling the main looper below runs the posted
		// channel calls before the log check, and the game gets no messages back.
		DragonFarm.uploadRoleInfo("not json");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertReachedTheChannel();
		assertEquals(Collections.emptyList(), gameMessages());
	}

	@Test
	public void hotPointAndAntiAddictionReachTheChannelWhichDoesNothing() throws Exception {
		launch();
		DragonFarm.showHotPoint();
		DragonFarm.hideHotPoint();
		DragonFarm.antiAddictionQuery();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertReachedTheChannel();
		assertEquals(Collections.emptyList(), gameMessages());
	}

	@Test
	public void bridgeHelpersOpenToastNameLogNotifyAndExit() throws Exception {
		DragonFarm game = launch();
		// openUrl starts an ACTION_VIEW intent for the given address from the game activity.
		DragonFarm.openUrl("http://www.example.com/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com/news", view.getDataString());

		// The toast is posted to the main looper, so the looper is idled before its text is read.
		DragonFarm.showToast("saved");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals("龙之农场2", DragonFarm.getApplicationName());

		DragonFarm.logForLua("lua", "hello");
		// Index 0 relies on no earlier log under the "lua" tag in this test.
		assertEquals("hello", ShadowLog.getLogsForTag("lua").get(0).msg);
		// postNotification passes the event name straight to the game as a message.
		DragonFarm.postNotification("EV_SAVE");
		assertTrue(gameMessages().contains("EV_SAVE"));

		DragonFarm.exit();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void lifecycleReachesTheChannelAndMzwUnbindsItsCoreOnDestroy() throws Exception {
		launch();
		// Switching to the MZW channel binds its core service; the wait ends when a bound
		// connection appears.
		AppHarness.useMzwChannel();
		await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
		// A full lifecycle pass and an activity result must leave the service bound; only destroy
		// unbinds it, giving exactly one unbound connection.
		AppHarness.controller.pause().stop().restart().start().resume()
				.newIntent(new Intent("again"));
		DragonFarm.instance.onActivityResult(1, 0, null);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
		AppHarness.controller.pause().stop().destroy();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void aNewerGameVersionClearsTheCachedResourcesAndTheSameKeepsThem() throws Exception {
		DragonFarm game = launch();
		File files = game.getFilesDir();
		// The installed versionCode, as a string, is what launch compares with the stored
		// cur_generation.
		String version = String.valueOf(game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode);
		// A stored generation equal to the installed version keeps scripts and local_list.json
		// across a relaunch.
		Cocos2dxHelper.setStringForKey("cur_generation", version);
		File script = write(new File(files, "scripts/main.lua"));
		File list = write(new File(files, "local_list.json"));
		launch();
		assertTrue(script.exists() && list.exists());

		// One below the installed version marks the cache stale. The next launch deletes the files
		// under scripts and res and local_list.json, but keeps the res/ui directory itself and
		// everything under saves.
		Cocos2dxHelper.setStringForKey("cur_generation", String.valueOf(Integer.parseInt(version) - 1));
		File image = write(new File(files, "res/ui/bg.png"));
		File kept = write(new File(files, "saves/slot1"));
		launch();
		assertFalse(script.exists() || list.exists() || image.exists());
		assertTrue(new File(files, "res/ui").isDirectory());
		assertTrue(kept.exists());
	}

	/**
	 * Creates the parent directories and then a one-byte file, and returns the file so the test
	 * can check whether it still exists later.
	 */
	static File write(File file) throws Exception {
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), new byte[] { 1 });
		return file;
	}

	@Test
	public void localNotificationIsScheduledPostedWhenTheAppIsNotInFrontAndCancelled() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		// send takes the text, an id and a delay in seconds; the two sends give two alarms.
		LocalNotificationUtils.send("crops are ready", 7, 600);
		LocalNotificationUtils.send("eggs hatched", 8, 1800);
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// A delay of 600 seconds gives a trigger time of now + 600000 ms, with 5 s allowed for
		// drift.
		assertTrue(Math.abs(alarm.triggerAtTime - (now + 600000)) < 5000);
		// The PendingIntent's saved intent is what the alarm would deliver; below, it is handed to
		// the receiver directly.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();

		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = new ComponentName(app, DragonFarm.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// With DragonFarm as the top task, the receiver posts nothing.
		shadowOf(am).setTasks(Collections.singletonList(front));
		new LocalNotificationReceiver().onReceive(app, fired);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());

		// With no running tasks, the receiver posts under the id given to send (7), with the text
		// as ticker and the app icon.
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		new LocalNotificationReceiver().onReceive(app, fired);
		Notification posted = shadowOf(nm).getNotification(7);
		assertNotNull(posted);
		assertEquals("crops are ready", posted.tickerText);
		assertEquals(com.alsalin.dragonfarmii.R.drawable.icon, posted.icon);

		// Cancelling by the same id removes the posted notification.
		LocalNotificationUtils.cancel(7);
		assertNull(shadowOf(nm).getNotification(7));
	}

	@Test
	public void dailyNotificationIsScheduledAtNoonAndSixWhileStillAhead() throws Exception {
		launch();
		Calendar at = Calendar.getInstance();
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		at.set(Calendar.HOUR_OF_DAY, 12);
		long noon = at.getTimeInMillis();
		at.set(Calendar.HOUR_OF_DAY, 18);
		long six = at.getTimeInMillis();
		long now = System.currentTimeMillis();
		// With id 1000 and delay 0, alarms are set only for today's 12:00 and 18:00 that are still
		// ahead. The expected count comes from now, so at 15:00 only the 18:00 alarm is expected,
		// and after 18:00 none is.
		LocalNotificationUtils.send("daily gift", 1000, 0);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf((AlarmManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals((now <= noon ? 1 : 0) + (now <= six ? 1 : 0), scheduled.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
			assertTrue(alarm.triggerAtTime == noon || alarm.triggerAtTime == six);
		}
	}
}
