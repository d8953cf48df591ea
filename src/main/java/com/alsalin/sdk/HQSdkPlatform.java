/*
 * Keeps one process-wide SDK instance, created by Init from a Context and HQAppInfo; getInstance
 * throws until Init has run. login and pay each store a wrapping listener in a field, then start
 * HQMainActivity or HQPayActivity through the Context stored at Init. The stored listeners can be
 * read back through getOnLoginListener and getOnPayListener. A later login or pay replaces the
 * earlier listener, so only the latest caller gets results.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alsalin.sdk.entry.HQAccountInfo;
import com.alsalin.sdk.entry.HQAppInfo;
import com.alsalin.sdk.entry.OnLoginListener;
import com.alsalin.sdk.entry.OnPayListener;
import com.alsalin.sdk.entry.PayInfo;
import com.alsalin.sdk.utils.HQSDKCode;

/**
 * *****************************************************************************
 * <p>
 * 主要功能
 * <p>
 * 提供SDK管理平台相关的初始化、登录、支付功能
 * <p>
 * ****************************************************************************
 */
public final class HQSdkPlatform {

    private static final String TAG = "HQSDK";
    /**
     * The singleton itself. It is null until the first Init call and is never reset afterwards.
     */
    private static volatile HQSdkPlatform sInstance = null;
    private Context ctx = null;
    private HQAppInfo appInfo;
    //这个onLoginListener是登录结果的监听器
    private OnLoginListener onLoginListener;
    private OnPayListener onPayListener;

    private Activity activity;

    private HQSdkPlatform(Context ctx, HQAppInfo appInfo) {
        this.ctx = ctx;
        this.appInfo = appInfo;
    }

    /**
     * 创建SDK实例
     *
     * @param appInfo HQAppInfo
     */
    public static void Init(Context ctx, HQAppInfo appInfo) {
        // Only the first call does anything. Later calls are ignored, whatever Context or appInfo
        // they pass, and a null appInfo is rejected only while no instance exists yet.
        if (sInstance == null) {
            if (appInfo == null) {
                throw new NullPointerException("HQAppInfo is Null");
            }
            Log.i(TAG, "appInfo.appID=" + appInfo.getAppID());
            sInstance = new HQSdkPlatform(ctx, appInfo);
            Log.i(TAG, "HQSDK.Version=" + sInstance.getVersion());
        }
    }

    /**
     * 获取SDK实例
     *
     * @return SDK实例
     */
    public static HQSdkPlatform getInstance() {
        // Any call made before Init fails here with IllegalStateException instead of returning
        // null.
        if (sInstance == null) {
            throw new IllegalStateException("使用SDK前请先调用HQSdkPlatform.Init()且HQAppInfo参数不可为null");
        }
        return sInstance;
    }

    /**
     * The constant version string is written to the log once, when Init creates the instance.
     */
    private String getVersion() {
        return "101";
    }

    public Context getCtx() {
        return ctx;
    }

    public OnLoginListener getOnLoginListener() {
        return onLoginListener;
    }

    public OnPayListener getOnPayListener() {
        return onPayListener;
    }

    /**
     * 登录
     *
     * @param activity      当前Activity
     * @param loginListener 登录监听器
     */
    public void login(final Activity activity, final OnLoginListener loginListener) {
    	
    	// A null activity is reported to the caller at once as CODE_FAIL with no account, and no
    	// screen is started. loginListener must be non-null for this path.
    	if(activity == null){
    		loginListener.finishLogin(HQSDKCode.CODE_FAIL, null);
    		return;
    	}
    	
        // The wrapper forwards status and account unchanged, and assigning it overwrites any
        // listener left by an earlier login call.
        this.onLoginListener = new OnLoginListener() {
            @Override
            public void finishLogin(int status, HQAccountInfo account) {//回调action处理
                loginListener.finishLogin(status, account);
            }
        };

        Intent intent = new Intent(activity, HQMainActivity.class);
        // The intent names the caller's activity, but it is launched through the Context saved at
        // Init, not through that activity.
        ctx.startActivity(intent);
    }

    /**
     * 支付
     *
     * @param activity    当前Activity
     * @param payInfo     支付参数
     * @param payListener 支付结果监听器
     */
    public void pay(Activity activity, PayInfo payInfo, final OnPayListener payListener) {

        // The pay screen is started before the listener field below is assigned, and payInfo is
        // not put into the intent.
        Intent intent = new Intent(activity, HQPayActivity.class);
         ctx.startActivity(intent);

        // The wrapper forwards status and message unchanged to payListener and replaces any
        // earlier pay listener.
        this.onPayListener = new OnPayListener() {
            @Override
            public void finishPay(int status, String message) {
                payListener.finishPay(status, message);
            }
        };

    }

}
