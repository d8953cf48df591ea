/*
 * Shows a cancelable progress dialog and, after a fixed five-second wait on a background thread,
 * dismisses it, reports CODE_PAY_SUCCESS to the platform's pay listener and finishes; no payment
 * data is read or sent.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.alsalin.sdk.entry.OnPayListener;
import com.alsalin.sdk.utils.HQSDKCode;

import java.util.List;

public class HQPayActivity extends Activity {
	private ProgressDialog loadingDialog;
	private OnPayListener payListener;
	private String result;
	private static final String TAG = "HQSDK";
	Context context;
	List<String> adapterData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payListener=HQSdkPlatform.getInstance().getOnPayListener();
		context=this;
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在初始化支付。。。");
		loadingDialog.setIndeterminate(true);
		// Cancelling only hides the dialog; the thread still reports success when the wait ends.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		// The wait runs off the UI thread so the dialog draws; the result closes the screen.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					// An interrupted wait returns without reporting to the listener or finishing.
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						payListener.finishPay(HQSDKCode.CODE_PAY_SUCCESS,"支付成功");
						finish();
					}
				});
			}
		}).start();
	}

}
