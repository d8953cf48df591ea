/*
 * Builds a login popup and a registration popup entirely in code and shows them over this
 * activity's window. onCreate builds the login popup, posted to the decor view so it is shown only
 * after the window is attached. Its register button dismisses it and builds a fresh register
 * popup, whose cancel button shows the kept login popup again through loginWindow(). Login sends
 * the typed account and password unhashed to HQAccountInfoTask and reports to the platform's login
 * listener, finishing the activity only on success.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalin.sdk.entry.HQAccountInfo;
import com.alsalin.sdk.entry.OnLoginListener;
import com.alsalin.sdk.entry.OnRegisterListener;
import com.alsalin.sdk.utils.HQAccountInfoListener;
import com.alsalin.sdk.utils.HQAccountInfoTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HQMainActivity extends Activity {
	/**
	 * Recreated by each initLoginWindow or initRegister call; the click handlers read whichever
	 * views were built last.
	 */
	EditText txt_login = null;
	EditText txt_password = null;
	EditText txt_reg_name = null;
	EditText txt_reg_password = null;
	EditText txt_reg_rePassword = null;
	
	private OnLoginListener loginListener;
	private OnRegisterListener registerListener;
	private static final String TAG = "HQSDK";

	List<String> adapterData;
	/**
	 * Assigned only inside the posted runnable, so it stays null until that runs; every use checks
	 * for null first.
	 */
	private PopupWindow loginWindow;
	private PopupWindow registerWindow;
	/**
	 * Set as soon as the login layout is built, before the popup exists; loginWindow() requires
	 * both it and loginWindow to be non-null.
	 */
	private LinearLayout loginLL= null;;
    private Context context;
	

	
	/**
	 * Three parameter sets: full width for the title and inputs; the input column inset by 100 px
	 * at the sides and 20 px at the top; and wrap-content with 50 px side and 10 px vertical
	 * margins, shared by all three buttons.
	 */
	public void initLoginWindow(){
		android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		final android.widget.LinearLayout.LayoutParams linearLayoutParams2_p = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		android.widget.LinearLayout.LayoutParams linearLayoutParams2 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams2.setMargins(50, 10, 50, 10);
		linearLayoutParams2_p.setMargins(100, 20, 100, 0);

		// Final so the posted runnable can hand this root layout to the PopupWindow.
		final LinearLayout ll = new LinearLayout(this);
		this.loginLL=ll;
		LinearLayout ll_title = new LinearLayout(this);
		ll_title.setGravity(Gravity.CENTER);
		LinearLayout ll2 = new LinearLayout(this);
		LinearLayout ll3 = new LinearLayout(this);
		ll.setLayoutParams(linearLayoutParams);
		ll.setBackgroundColor(Color.parseColor("#F5F5DC"));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll_title.setLayoutParams(linearLayoutParams);
		ll_title.setOrientation(LinearLayout.VERTICAL);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll3.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setLayoutParams(linearLayoutParams2_p);
		ll3.setLayoutParams(linearLayoutParams2);

		TextView textView_title = new TextView(this);
		textView_title.setText("华清游戏");
		textView_title.setGravity(Gravity.CENTER);
		textView_title.setLayoutParams(linearLayoutParams);
		textView_title.setTextSize(28);
		TextView btn_cancel = new TextView(this);
		btn_cancel.setLayoutParams(linearLayoutParams2);
		TextView btn_login = new TextView(this);
		
		btn_login.setLayoutParams(linearLayoutParams2);
		final TextView btn_register = new TextView(this);
		btn_register.setLayoutParams(linearLayoutParams2);
		btn_register.setTextColor(Color.rgb(255, 255, 255));
		btn_register.setTextSize(22);
		btn_register.setText("注册");
		txt_login = new EditText(this);
		txt_password = new EditText(this);
		txt_login.setLayoutParams(linearLayoutParams);
		txt_password.setLayoutParams(linearLayoutParams);
		btn_cancel.setTextColor(Color.rgb(255, 255, 255));
		btn_cancel.setTextSize(22);
		// Cancel closes the popup if it exists and ends the activity without calling the login
		// listener.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginWindow != null) {
					loginWindow.dismiss();
				}
				finish();

			}
		});
		btn_cancel.setText("取消");

		btn_login.setTextColor(Color.rgb(255, 255, 255));
		btn_login.setTextSize(22);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The password goes out exactly as typed, unlike HQLoginActivity, which hashes it;
				// no device id or model is added.
				Map<String, String> mapAccount = new HashMap<String, String>();
				Log.i(TAG,
						"txt_login=" + HQMainActivity.this.txt_login.getText().toString());
				mapAccount.put("account",
						HQMainActivity.this.txt_login.getText().toString());
				mapAccount.put("password", HQMainActivity.this.txt_password
						.getText().toString());
				HQAccountInfoTask.newInstance().doLogin(context,
						mapAccount, new HQAccountInfoListener() {

							@Override
							public void onGetAccountInfo(int stateCode,
									HQAccountInfo accountInfo) {
								// Non-null account info counts as success: the listener is told,
								// the popup closes and the activity finishes; on failure the
								// listener gets null and the popup stays for another try.
								if (accountInfo != null) {
									loginListener
											.finishLogin(stateCode, accountInfo);
									if (loginWindow != null) {
										loginWindow.dismiss();
									}
									finish();
								} else {
									loginListener.finishLogin(stateCode, null);
								}
							}
						});

			}
		});
		btn_login.setText("登录");
		// Each tap builds a new register popup and new views through initRegister, replacing the
		// previous ones held in the fields.
		btn_register.setOnClickListener( new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginWindow != null) {
					loginWindow.dismiss();
				}
				Log.i(TAG, "点击注册");
				initRegister();

			}

		} );

		ll_title.addView(textView_title);
		ll2.addView(txt_login);
		ll2.addView(txt_password);
		ll3.addView(btn_login);
		ll3.addView(btn_register);
		ll3.addView(btn_cancel);
		ll.addView(ll_title);
		ll.addView(ll2);
		ll.addView(ll3);

		// Showing a PopupWindow needs the decor view's window token, which exists only after
		// attachment; since this runs from onCreate, posting defers creation and display until
		// then.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				// 初始化popWindow
				HQMainActivity.this.loginWindow = new PopupWindow(ll,
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						false);
				loginWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
				loginWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
				// Focusable so the EditTexts can take keyboard input; ADJUST_RESIZE lets the popup
				// resize when the soft keyboard opens.
				loginWindow.setFocusable(true);
				loginWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// CENTER gravity with offsets 100, 100 places the popup 100 px right and 100 px
				// down from the centre.
				loginWindow.showAtLocation(
						getWindow().getDecorView(),
						Gravity.CENTER,
						100,
						100);
			}
		});
	}
	
	/**
	 * Builds the same three-part layout as the login popup, with a third input for the repeated
	 * password. In this activity it is called only from the login popup's register button, when
	 * the window is already attached, so the popup is shown directly.
	 */
	public void initRegister() {
		android.widget.LinearLayout.LayoutParams linearLayoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		android.widget.LinearLayout.LayoutParams linearLayoutParams2 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		android.widget.LinearLayout.LayoutParams linearLayoutParams3 = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayoutParams3.setMargins(50, 10, 50, 10);
		linearLayoutParams2.setMargins(100, 20, 100, 0);

		LinearLayout ll = new LinearLayout(this);
		LinearLayout ll_title = new LinearLayout(this);
		ll_title.setGravity(Gravity.CENTER);
		LinearLayout ll2 = new LinearLayout(this);
		LinearLayout ll3 = new LinearLayout(this);
		ll.setLayoutParams(linearLayoutParams);
		ll.setBackgroundColor(Color.parseColor("#F5F5DC"));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll_title.setLayoutParams(linearLayoutParams);
		ll_title.setOrientation(LinearLayout.VERTICAL);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll3.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setLayoutParams(linearLayoutParams2);
		ll3.setLayoutParams(linearLayoutParams3);

		TextView textView_title = new TextView(this);
		textView_title.setText("华扬游戏");
		textView_title.setGravity(Gravity.CENTER);
		textView_title.setLayoutParams(linearLayoutParams);
		textView_title.setTextSize(28);
		TextView btn_cancel = new TextView(this);
		btn_cancel.setLayoutParams(linearLayoutParams3);
		TextView btn_register = new TextView(this);
		btn_register.setLayoutParams(linearLayoutParams3);
		txt_reg_name = new EditText(this);
		txt_reg_password = new EditText(this);
		txt_reg_rePassword = new EditText(this);
		txt_reg_name.setLayoutParams(linearLayoutParams);
		txt_reg_password.setLayoutParams(linearLayoutParams);
		txt_reg_rePassword.setLayoutParams(linearLayoutParams);
		btn_cancel.setTextColor(Color.rgb(255, 255, 255));
		btn_cancel.setTextSize(22);
		btn_cancel.setText("取消");
		// Cancel swaps back to the login popup built in onCreate rather than leaving the activity.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (registerWindow != null) {
					registerWindow.dismiss();
				}
				loginWindow();

			}
		});

		btn_register.setTextColor(Color.rgb(255, 255, 255));
		btn_register.setTextSize(22);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reg_name = txt_reg_name.getText().toString();
				String reg_password = txt_reg_password.getText().toString();
				String reg_rePassword = txt_reg_rePassword.getText().toString();
				// An empty name or password stops the request before the match check; the
				// passwords are compared as typed, unhashed.
				if (reg_name == null || reg_name.equals("")
						|| reg_password == null
						|| reg_password.equals("")) {
					Toast.makeText(context, "账号或密码不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					if (!reg_password.equals(reg_rePassword)) {
						Toast.makeText(context, "账号或密两次密码不一致不能为空",
								Toast.LENGTH_LONG).show();
					} else {
						// The request carries account, password and repeated password as typed,
						// with no device id or model.
						Map<String, String> mapAccount = new HashMap<String, String>();
						Log.i(TAG,
								"txt_reg_name="
										+ txt_reg_name.getText()
												.toString());
						mapAccount.put(
								"account",
								HQMainActivity.this.txt_reg_name
										.getText().toString());
						mapAccount
								.put("password",
										HQMainActivity.this.txt_reg_password
												.getText().toString());
						mapAccount.put(
								"rePassword",
								HQMainActivity.this.txt_reg_rePassword
										.getText().toString());
						HQAccountInfoTask.newInstance().doRegister(
								context,
								mapAccount, new HQAccountInfoListener() {

									@Override
									public void onGetAccountInfo(
											int stateCode,
											HQAccountInfo accountInfo) {
									}
								});

					}
				}
			}
		});
		btn_register.setText("注册");

		ll_title.addView(textView_title);
		ll2.addView(txt_reg_name);
		ll2.addView(txt_reg_password);
		ll2.addView(txt_reg_rePassword);
		ll3.addView(btn_register);
		ll3.addView(btn_cancel);
		ll.addView(ll_title);
		ll.addView(ll2);
		ll.addView(ll3);

		// Each call puts a new PopupWindow into registerWindow, replacing any earlier one.
		registerWindow = new PopupWindow(ll, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		registerWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		registerWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		registerWindow.setFocusable(true);
		registerWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		registerWindow.showAtLocation(
				getWindow().getDecorView(),
				Gravity.CENTER,
				100,
				100);
		registerWindow.update();
	}
	
	/**
	 * Re-shows the login popup kept from initLoginWindow; does nothing until the posted runnable
	 * has created it.
	 */
	public void loginWindow(){
		if(loginWindow!=null&&loginLL!=null){
			loginWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 100, 100);
			loginWindow.update();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is fetched before the popup is built, since the login callback calls it
		// without a null check.
		context=this;
		loginListener = HQSdkPlatform.getInstance().getOnLoginListener();
		initLoginWindow();
	}
}
