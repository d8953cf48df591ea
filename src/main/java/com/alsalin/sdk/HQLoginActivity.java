/*
 * Runs a two-tab login and registration screen whose layout, ids and drawables are looked up by
 * name at runtime. Passwords are MD5-hashed before they are sent or kept: the focus listener, the
 * file restore in onCreate and the click handlers all feed one static hash. Both handlers send
 * account, hash, device id and model to HQAccountInfoTask. On success they save "account,hash" to
 * a private file that the next onCreate reads back, then report to the platform's login listener.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalin.sdk.entry.HQAccountInfo;
import com.alsalin.sdk.entry.OnLoginListener;
import com.alsalin.sdk.entry.OnRegisterListener;
import com.alsalin.sdk.utils.HQAccountInfoListener;
import com.alsalin.sdk.utils.HQAccountInfoTask;
import com.alsalin.sdk.utils.HQSDKCode;
import com.alsalin.sdk.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class HQLoginActivity extends Activity {
	private final static String TAG = "HQSDK";

	private TabHost tabhost;
	private OnLoginListener loginListener;
	private OnRegisterListener registerListener;
	private Context context;
	private EditText txt_login_name;
	private EditText txt_login_password;
	/**
	 * Static, so the last account and hash outlive this instance and are shared with any later
	 * one; the async callbacks read them when writing the saved file.
	 */
	private static String account;
	private static String password;
	private final static String FILENAME = "account.txt";
	private String clientID;
	private String clientType;

	/**
	 * Supplies clientID; TelephonyManager.getDeviceId needs the phone-state permission and can
	 * return null on devices without telephony.
	 */
	private String getBuildID() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	private String getBuildInfo() {
		return Build.MODEL;
	}

	/**
	 * Returns the whole file as UTF-8, or an empty string when it is missing or reading fails; the
	 * existence check uses getFilesDir, the directory openFileInput reads from.
	 */
	private String readFile(String filename) {
		String res = "";
		File file = new File(context.getFilesDir() + "/" + filename);
		Log.i(TAG, file.getPath());
		if (file.exists() == false) {
			Log.i(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
			return res;
		}
		try {
			FileInputStream in = context.openFileInput(filename);
			int length = in.available();

			byte[] buffer = new byte[length];

			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");

			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * MODE_PRIVATE replaces earlier contents, so the file holds only the latest pair; getBytes
	 * uses the default charset while readFile decodes UTF-8.
	 */
	private void writeFileData(String filename, String message) {
		try {
			FileOutputStream out = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			out.write(message.getBytes());

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		context = this;
		// Read once here and called on both success paths without a null check, so the platform
		// needs a login listener before this screen starts.
		loginListener = HQSdkPlatform.getInstance().getOnLoginListener();
		setContentView(getResources().getIdentifier("test", "layout",
				getPackageName()));
		tabhost = (TabHost) findViewById(getResources().getIdentifier(
				"tabhost", "id", getPackageName()));
		if (tabhost == null) {
			Log.i(TAG, "caacacacacacacsdfsdfsdfsdfsafaawewerwe");
		}
		tabhost.setup();
		tabhost.addTab(tabhost
				.newTabSpec("one")
				.setIndicator("登陆")
				.setContent(
						getResources()
								.getIdentifier("tab1", "id", getPackageName())));
		tabhost.addTab(tabhost
				.newTabSpec("two")
				.setIndicator("注册")
				.setContent(
						getResources()
								.getIdentifier("tab2", "id", getPackageName())));
		TabWidget tw = tabhost.getTabWidget();
		for (int i = 0; i < tw.getChildCount(); i++) {
			tw.getChildAt(i)
					.setBackgroundResource(
							getResources().getIdentifier("tab_indicator",
									"drawable", getPackageName()));
			TextView tvTab = (TextView) tw.getChildAt(i).findViewById(
					android.R.id.title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTab
					.getLayoutParams();
			// Passing 0 clears the bottom alignment, and CENTER_IN_PARENT then centres each 30sp
			// title within its tab.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tvTab.setTextSize(30);

		}

		txt_login_name = (EditText) findViewById(getResources().getIdentifier(
				"txt_login_name", "id", getPackageName()));
		txt_login_password = (EditText) findViewById(getResources()
				.getIdentifier("txt_login_password", "id", getPackageName()));
		txt_login_password
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus clears the placeholder for fresh typing. Losing focus
						// hashes any typed text into the static field and restores the
						// placeholder. The hash stays unchanged when nothing was typed.
						if (hasFocus) {
							txt_login_password.setText("");
						} else {
							String passwordStr = ((EditText) v).getText()
									.toString();
							if (passwordStr.length() > 0) {
								password = MD5.getMD5Str(passwordStr);
							}
							// placeholder shown instead of the stored hash
							txt_login_password.setText("11111111");
						}

					}
				});
		// An empty or missing file splits into one element, so nothing is restored;
		// "player1,<hash>" gives two, filling the name and reusing the stored hash.
		String temp = readFile(FILENAME);
		String nameAndpass[]=temp.split(",");
		if(nameAndpass.length>1){
			txt_login_name.setText(nameAndpass[0]);
			password = nameAndpass[1];
			txt_login_password.setText("11111111");
		}

		clientID = getBuildID();
		clientType = getBuildInfo();
	}

	public void onLoginClick(View v) {
		EditText txt_login = (EditText) findViewById(getResources()
				.getIdentifier("txt_login_name", "id", getPackageName()));

		Map<String, String> mapAccount = new HashMap<String, String>();
		// The typed text is hashed only when no hash is stored yet or the field still has focus
		// with text; otherwise the hash from the focus listener or the file is sent.
		account = txt_login.getText().toString();
		// The field keeps focus while the player types, so its text is the new password then.
		if(password==null || (txt_login_password.hasFocus() && txt_login_password.length() > 0))
			password = MD5.getMD5Str(txt_login_password.getText().toString());
		Log.i(TAG,
				"txt_login=" + account);
		mapAccount.put("account",account);
		mapAccount.put("password", password);
		mapAccount.put("clientID", clientID);
		mapAccount.put("clientType", clientType);
		// Any non-null account info counts as success, and only then is the pair saved, so a
		// failed attempt keeps the previous saved login.
		HQAccountInfoTask.newInstance().doLogin(context, mapAccount,
				new HQAccountInfoListener() {

					@Override
					public void onGetAccountInfo(int stateCode,
							HQAccountInfo accountInfo) {
						if (accountInfo != null) {
							String fileData = account + "," + password;
							writeFileData(FILENAME, fileData);
							Toast.makeText(context, "登陆成功",
									Toast.LENGTH_LONG).show();
							loginListener.finishLogin(stateCode, accountInfo);
						} else {
							Toast.makeText(context, "登陆失败",
									Toast.LENGTH_LONG).show();
							loginListener.finishLogin(stateCode, null);
						}
					}
				});

	}

	public void onRegisterClick(View v) {
		EditText txt_Register_name = (EditText) findViewById(getResources()
				.getIdentifier("txt_reg_name", "id", getPackageName()));
		EditText txt_Register_password = (EditText) findViewById(getResources()
				.getIdentifier("txt_reg_password", "id", getPackageName()));
		EditText txt_Register_password2 = (EditText) findViewById(getResources()
				.getIdentifier("txt_reg_rePassword", "id", getPackageName()));
		String txt_Register = txt_Register_name.getText().toString();
		// Both entries are hashed before the checks, so the match test compares hashes; equal text
		// gives equal hashes, so it matches comparing the typed passwords.
		String txt_password = MD5.getMD5Str(txt_Register_password.getText().toString());
		String txt_password2 = MD5.getMD5Str(txt_Register_password2.getText().toString());

		// Emptiness is tested on the raw first password, because its hash would not be empty.
		if (txt_Register == null || txt_Register.equals("")
				|| txt_Register_password.getText().toString().equals("")) {
			Toast.makeText(context, "账号或密码不能为空", Toast.LENGTH_LONG).show();
		} else {
			if (!txt_password.equals(txt_password2)) {
				Toast.makeText(context, "账号或密两次密码不一致不能为空",
						Toast.LENGTH_LONG).show();
			} else {
				Map<String, String> mapRegister = new HashMap<String, String>();
				Log.i(TAG,
						"txt_reg_name="
								+ txt_Register);
				mapRegister.put("account", txt_Register);
				mapRegister.put("password", txt_password);
				mapRegister.put("rePassword", txt_password2);
				mapRegister.put("clientID", clientID);
				mapRegister.put("clientType", clientType);
				// Set before the request so the callback saves this pair; being static, they
				// replace any account kept from an earlier login.
				account = txt_Register;
				password = txt_password;
				HQAccountInfoTask.newInstance().doRegister(context,
						mapRegister, new HQAccountInfoListener() {

							@Override
							public void onGetAccountInfo(int stateCode,
									HQAccountInfo accountInfo) {
								Log.i(TAG,
										"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

								// Success here depends on the state code, not on non-null account
								// info; on failure the listener is not called and the screen stays
								// open.
								if(stateCode==HQSDKCode.CODE_REG_SUCCESS){
									String fileData = account + "," + password;
									writeFileData(FILENAME, fileData);
									Toast.makeText(context, "注册成功",
											Toast.LENGTH_LONG).show();
									loginListener.finishLogin(stateCode, accountInfo);
								} else {
									Toast.makeText(context, "注册失败",
											Toast.LENGTH_LONG).show();
								}
							}
						});
			}
		}
	}

}
