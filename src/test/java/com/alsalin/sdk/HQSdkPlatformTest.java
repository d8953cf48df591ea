/*
 * Drives the HQ platform SDK the way a game calls it: Init with an app id, then login,
 * registration, binding and pay through the SDK's own activities. Account calls go to the server
 * started by StandInServer. Each test clears the sInstance singleton and builds a fresh plain
 * Activity as the caller, so Init must run again before getInstance. Login callbacks collect into
 * results as status:userName strings. Status 4 with the name means a login succeeded, 12 with the
 * name means HQLoginActivity registered, and 5 with null means a login failed.
 */
package com.alsalin.sdk;

import static com.alsalin.dragonfarmii.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalin.dragonfarmii.AppHarness;
import com.alsalin.sdk.entry.HQAppInfo;
import com.alsalin.sdk.entry.PayInfo;
import com.alsalin.sdk.utils.MD5;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The HQ platform SDK as a game calls it: Init, login through its screens against the account
 * server, binding, pay.
 */
@RunWith(RobolectricTestRunner.class)
public class HQSdkPlatformTest {
	/**
	 * The calling activity handed to the SDK; it is rebuilt before each test.
	 */
	private Activity game;
	/**
	 * Login callbacks in the order they arrive. Tests wait on its size because the callbacks
	 * arrive asynchronously.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void newGame() throws Exception {
		StandInServer.start();
		// Clears the singleton through reflection, so each test starts with an uninitialised SDK.
		AppHarness.setStatic(HQSdkPlatform.class, "sInstance", null);
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void init() {
		HQAppInfo appInfo = new HQAppInfo();
		appInfo.setAppID("10021");
		HQSdkPlatform.Init(game, appInfo);
	}

	void initAndLogin() {
		init();
		HQSdkPlatform.getInstance().login(game, (status, account) -> results
				.add(status + ":" + (account == null ? null : account.getUserName())));
	}

	/**
	 * Idles the main looper so a posted popup show has happened, then returns the latest popup and
	 * requires that it is showing.
	 */
	static PopupWindow shownWindow() {
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window;
	}

	/**
	 * Depth-first over the view tree, clicking every TextView whose text equals the label, so
	 * several matches mean several clicks.
	 */
	static void click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				click(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * Finds the EditText by its resource id name at run time and sets its text.
	 */
	static void set(Activity screen, String id, String text) {
		((EditText) screen.findViewById(screen.getResources().getIdentifier(id, "id",
				screen.getPackageName()))).setText(text);
	}

	@Test
	public void platformNeedsInitThenItsLoginWindowRegistersLogsInAndCancels() throws Exception {
		try {
			// getInstance before Init must throw IllegalStateException, and Init with no app info
			// must throw NullPointerException.
			HQSdkPlatform.getInstance();
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			HQSdkPlatform.Init(game, null);
			fail();
		} catch (NullPointerException expected) {
		}
		initAndLogin();
		// login starts HQMainActivity; building it from that intent with setup shows the login
		// popup.
		Intent started = shadowOf(game).getNextStartedActivity();
		HQMainActivity main = Robolectric.buildActivity(HQMainActivity.class, started).setup().get();
		PopupWindow login = shownWindow();
		// nanoTime keeps the name new on every run, so registering it does not collide with an
		// earlier account.
		String name = "farmer" + System.nanoTime();
		click(login.getContentView(), "注册");
		PopupWindow register = shownWindow();
		// The register popup is a different window; cancelling it leaves the login popup still
		// showing.
		assertNotSame(login, register);
		main.txt_reg_name.setText(name);
		main.txt_reg_password.setText("pw1");
		main.txt_reg_rePassword.setText("pw1");
		click(register.getContentView(), "注册");
		click(register.getContentView(), "取消");
		assertTrue(login.isShowing());

		main.txt_login.setText(name);
		main.txt_password.setText("wrong");
		// The wrong password gives 5:null. The right one then gives 4 with the name and finishes
		// HQMainActivity.
		click(login.getContentView(), "登录");
		main.txt_password.setText("pw1");
		click(login.getContentView(), "登录");
		await(() -> results.size() == 2);
		assertEquals("[5:null, 4:" + name + "]", results.toString());
		assertTrue(main.isFinishing());

		// A second HQMainActivity from the same intent shows the login popup again, and cancelling
		// there finishes it.
		HQMainActivity other = Robolectric.buildActivity(HQMainActivity.class, started).setup().get();
		click(shownWindow().getContentView(), "取消");
		assertTrue(other.isFinishing());
	}

	@Test
	public void loginScreenRegistersAndRemembersTheAccountForItsNextLogin() throws Exception {
		initAndLogin();
		String name = "keeper" + System.nanoTime();
		HQLoginActivity screen = Robolectric.buildActivity(HQLoginActivity.class).setup().get();
		set(screen, "txt_reg_name", name);
		set(screen, "txt_reg_password", "seed");
		set(screen, "txt_reg_rePassword", "seed");
		// A registration reports 12 with the name, shows a toast, and writes account.txt as the
		// name, a comma and the MD5 of the password.
		screen.onRegisterClick(null);
		await(() -> results.size() == 1);
		assertEquals("12:" + name, results.get(0));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		File saved = new File(screen.getFilesDir(), "account.txt");
		assertEquals(name + "," + MD5.getMD5Str("seed"), new String(Files.readAllBytes(saved.toPath())));

		// A new login screen reads account.txt and fills in the name; logging in with nothing
		// typed succeeds with the remembered account.
		HQLoginActivity next = Robolectric.buildActivity(HQLoginActivity.class).setup().get();
		EditText remembered = next.findViewById(next.getResources().getIdentifier("txt_login_name", "id",
				next.getPackageName()));
		assertEquals(name, remembered.getText().toString());
		next.onLoginClick(null);
		await(() -> results.size() == 2);
		assertEquals("4:" + name, results.get(1));
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());

		// the player types another password and taps 登录 while the field still has focus
		EditText typing = next.findViewById(next.getResources().getIdentifier("txt_login_password", "id",
				next.getPackageName()));
		// Typing a different password into the focused field makes the next login use it and fail
		// with 5:null.
		assertTrue(typing.requestFocus());
		typing.setText("other");
		next.onLoginClick(null);
		await(() -> results.size() == 3);
		assertEquals("5:null", results.get(2));

		// another device: nothing remembered, the player types the password and taps 登录
		saved.delete();
		// Deleting account.txt and clearing the static password leaves nothing remembered. A typed
		// name and password then log in and write account.txt again with the same content.
		AppHarness.setStatic(HQLoginActivity.class, "password", null);
		HQLoginActivity typed = Robolectric.buildActivity(HQLoginActivity.class).setup().get();
		set(typed, "txt_login_name", name);
		set(typed, "txt_login_password", "seed");
		typed.onLoginClick(null);
		await(() -> results.size() == 4);
		assertEquals("4:" + name, results.get(3));
		assertEquals(name + "," + MD5.getMD5Str("seed"), new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void loginScreenRefusesBadRegistrationsAndReportsServerRefusals() throws Exception {
		initAndLogin();
		HQLoginActivity screen = Robolectric.buildActivity(HQLoginActivity.class).setup().get();
		set(screen, "txt_reg_password", "a");
		set(screen, "txt_reg_rePassword", "a");
		// An empty name is refused by a toast before any server call; mismatched repeats and empty
		// passwords are refused the same way.
		screen.onRegisterClick(null);
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		String name = "twin" + System.nanoTime();
		set(screen, "txt_reg_name", name);
		set(screen, "txt_reg_rePassword", "b");
		screen.onRegisterClick(null);
		assertEquals("账号或密两次密码不一致不能为空", ShadowToast.getTextOfLatestToast());
		set(screen, "txt_reg_password", "");
		set(screen, "txt_reg_rePassword", "");
		screen.onRegisterClick(null);
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		set(screen, "txt_reg_password", "a");

		set(screen, "txt_reg_rePassword", "a");
		// A valid registration reports once. Registering the same name again shows the failure
		// toast and reports nothing, so results stays at 1.
		screen.onRegisterClick(null);
		await(() -> results.size() == 1);
		screen.onRegisterClick(null);
		await(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, results.size());

		set(screen, "txt_login_name", "nobody" + System.nanoTime());
		// An unknown name fails login with 5:null and the failure toast.
		screen.onLoginClick(null);
		await(() -> results.size() == 2);
		assertEquals("5:null", results.get(1));
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindingRefusesAnAddressWithoutAt() throws Exception {
		HQBindActivity bind = Robolectric.buildActivity(HQBindActivity.class).setup().get();
		set(bind, "hqmailtext", "farmer.example.com");
		// An address without @ is refused with a toast. One with @ adds no toast, so the count
		// stays at 1.
		bind.onSubmitClick(null);
		assertEquals("邮箱不合法", ShadowToast.getTextOfLatestToast());
		set(bind, "hqmailtext", "farmer@example.com");
		bind.onSubmitClick(null);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void payOpensThePayScreenWhichFinishesThePay() throws Exception {
		init();
		List<String> paid = new ArrayList<String>();
		// pay starts HQPayActivity. Creating that activity finishes the pay later with status 10
		// and the success message, so the list is still empty right after create.
		HQSdkPlatform.getInstance().pay(game, new PayInfo(), (status, message) -> paid.add(status + ":" + message));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(HQPayActivity.class.getName(), started.getComponent().getClassName());
		HQPayActivity screen = Robolectric.buildActivity(HQPayActivity.class, started).create().get();
		assertTrue(paid.isEmpty());
		await(() -> paid.size() == 1);
		assertEquals("[10:支付成功]", paid.toString());
		// Once paid, the pay screen finishes and its dialog is dismissed.
		assertTrue(screen.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
