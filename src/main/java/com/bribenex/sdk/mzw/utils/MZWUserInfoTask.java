/*
 * Looks up a user's uid from the user-info endpoint and hands it to an MZWUserInfoListener.
 * doRequest builds a GET URL from the app key and token, replaces any earlier SdkHttpTask held by
 * this instance, and parses the reply in the callback. The listener gets a filled MZWUserInfo on
 * success and null for a null response, bad JSON or cancellation.
 */
package com.bribenex.sdk.mzw.utils;

import android.content.Context;
import android.util.Log;

import com.alsalin.sdk.utils.SdkHttpListener;
import com.alsalin.sdk.utils.SdkHttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MZWUserInfoTask {
    private final static String TAG = "UCUserInfoTask";
    private final static String APP_SERVER_URL_GET_USER =
            "http://sdk.jaldara.com/oauth2/getuser.php";
    /**
     * Holds the latest request so a new doRequest can cancel the previous one.
     */
    private SdkHttpTask sSdkHttpTask;

    public static MZWUserInfoTask newInstance() {
        return new MZWUserInfoTask();
    }

    public void doRequest(Context context, String appKey , String token, final MZWUserInfoListener listener) {
        // Values are appended as given; appKey "k" and token "t" give
        // "...getuser.php?appkey=k&token=t".
        final String url = APP_SERVER_URL_GET_USER + "?appkey=" + appKey + "&token=" + token;
        // Cancels the earlier request held by this instance before starting a new one.
        if (sSdkHttpTask != null) {
            sSdkHttpTask.cancel(true);
        }
        sSdkHttpTask = new SdkHttpTask(context);
        sSdkHttpTask.doGet(new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "sid获取用户信息" + response);
                try {
                    //取得用户数据
                    if(response != null){
                        // The "user" field is itself a JSON string, so it is parsed a second time
                        // to reach "uid"; a missing field throws JSONException and lands in the
                        // catch.
                        String userStr = new JSONObject(response).getString("user");
                        String ucid = new JSONObject(userStr).getString("uid");
                        MZWUserInfo ucUserInfo = new MZWUserInfo();

                        ucUserInfo.setUcid(ucid);

                        listener.onGetUserInfo(ucUserInfo);
                    }else {
                        listener.onGetUserInfo(null);
                    }

                } catch (JSONException e) {
                    listener.onGetUserInfo(null);
                    sSdkHttpTask = null;
                }
            }

            @Override
            public void onCancelled() {
                listener.onGetUserInfo(null);
                sSdkHttpTask = null;
            }
        }, url);
    }
}
