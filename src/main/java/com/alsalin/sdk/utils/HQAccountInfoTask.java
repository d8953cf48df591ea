/*
 * Posts login and registration forms to the SDK server's account/login and account/register paths
 * via SdkHttpTask, and turns JSON replies into HQAccountInfo for an HQAccountInfoListener. Each
 * object tracks one request in sSdkHttpTask, and starting another cancels the previous one first.
 * The caller's map gets auth_time and auth_sign added, then is copied into name-value pairs.
 * Outcomes: a success code with the account, CODE_LOGIN_FAIL or 5 for a null reply, 6 when the
 * JSON cannot be parsed, and CODE_FAIL on cancellation.
 */
package com.alsalin.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.alsalin.sdk.entry.HQAccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HQAccountInfoTask {
    /**
     * SDK 服务器的地址
     */
    private  static final String SDK_SERVER_URL = "http://sdkserver.example:8801/sdkservice/";
    /**
     * 日志TAG
     */
    private static final String TAG = "HQUserInfoTask";
    /**
     * HTTP 请求执行器
     */
    private SdkHttpTask sSdkHttpTask;

    /**
     * 创建 {@code HQAccountInfoTask} 实例
     *
     * @return 实例
     */
    public static HQAccountInfoTask newInstance() {
        // Each call returns a separate object with its own pending task, so the cancel step only
        // affects requests started on that same object.
        return new HQAccountInfoTask();
    }



    /**
     * http 登录
     */
    public void doLogin(Context context, Map<String, String>param, final HQAccountInfoListener listener) {
        // The earlier request on this object is cancelled before the field is replaced by the new
        // task.
        if (sSdkHttpTask != null) {
            sSdkHttpTask.cancel(true);
        }

        String url = "account/login";
        String localUrl  = SDK_SERVER_URL+url;

        Log.i(TAG, "doLogin_url:" + localUrl);

        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // With a null map the form is posted with no fields at all, not even the signature pair.
        if (null != param) {
            Long timeString = System.currentTimeMillis();
            param.put("auth_time", String.valueOf(timeString));
            param.put("auth_sign", MD5.getSign(timeString));
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
   		    }
        }
        sSdkHttpTask = new SdkHttpTask(context);

        sSdkHttpTask.doPost(new SdkHttpListener() {
            @Override
            public void onResponse(String response) {

                Log.i(TAG, "sid获取用户信息" + response);

                try {

                	if(response != null){
                		
                		// The login reply must wrap the user in "data". If that key is missing,
                		// optString gives "", new JSONObject("") throws, and the listener receives
                		// 6.
                		JSONObject jsonObject = new JSONObject(response);
                		String data = jsonObject.optString("data");
                		JSONObject userInfoJsonObject = new JSONObject(data);
                		String openid = userInfoJsonObject.optString("openID");
                		String  account = userInfoJsonObject.optString("account");
                		// hasEmail is kept as the reply's raw text and stored in bindEmail.
                		String  hasEmail = userInfoJsonObject.optString("hasEmail");

                		HQAccountInfo userInfo = new HQAccountInfo();
                		userInfo.setOpenID(openid);
                        userInfo.setUserName(account);
                        userInfo.setBindEmail(hasEmail);

                        listener.onGetAccountInfo(HQSDKCode.CODE_LOGIN_SUCCESS, userInfo);

                	} else {
                		listener.onGetAccountInfo(HQSDKCode.CODE_LOGIN_FAIL, null);
                	}

                } catch (JSONException e) {

                	// Only this path and onCancelled clear the field. After a success or a null
                	// reply the finished task stays referenced until the next call cancels it.
                	listener.onGetAccountInfo(6, null);

                    sSdkHttpTask = null;
                }
            }

            @Override
            public void onCancelled() {
            	
                // A cancelled request, including one replaced by a newer call, reports CODE_FAIL
                // with no account.
                listener.onGetAccountInfo(HQSDKCode.CODE_FAIL, null);
                
                sSdkHttpTask = null;
            }
        }, params, localUrl);
    }

    public void doRegister(Context context, Map<String, String>param, final HQAccountInfoListener listener) {
        if (sSdkHttpTask != null) {
            sSdkHttpTask.cancel(true);
        }

        final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // Same signing as login: the caller's map is changed in place, and a null map sends an
        // empty form.
        if (null != param) {
            Long timeString = System.currentTimeMillis();
            param.put("auth_time", String.valueOf(timeString));
            param.put("auth_sign", MD5.getSign(timeString));
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }

		String url = "account/register";

		String localUrl  = SDK_SERVER_URL+url;
		
        Log.i("HQFY", "cacacacacacacac");

        sSdkHttpTask = new SdkHttpTask(context);
        sSdkHttpTask.doPost(new SdkHttpListener() {
            @Override
            public void onResponse(String response) {

                Log.d(TAG, "sid获取用户信息" + response);

                try {

                	if(response != null){
                		
                		// Unlike login, the registration reply is read at its top level, with no
                		// "data" wrapper, and no email flag is taken.
                		JSONObject userInfoJsonObject = new JSONObject(response);
                		String openid = userInfoJsonObject.optString("openID");
                		String  account = userInfoJsonObject.optString("account");

                		HQAccountInfo userInfo = new HQAccountInfo();
                		userInfo.setOpenID(openid);
                        userInfo.setUserName(account);

                        listener.onGetAccountInfo(HQSDKCode.CODE_REG_SUCCESS, userInfo);

                	} else {
                		// A null reply reports the plain code 5 here, where login uses
                		// CODE_LOGIN_FAIL.
                		listener.onGetAccountInfo(5, null);
                	}

                } catch (JSONException e) {

                	listener.onGetAccountInfo(6, null);

                    sSdkHttpTask = null;
                }
            }

            @Override
            public void onCancelled() {
            	
                // Cancellation reports CODE_FAIL and clears the field, as in doLogin.
                listener.onGetAccountInfo(HQSDKCode.CODE_FAIL, null);
                
                sSdkHttpTask = null;
            }
        }, params, localUrl);
    }

}
