/*
 * Sends game login, event and payment data to a fixed server base URL. Every reporting method
 * serializes its input through HQJacksonManager and URL-encodes the result as UTF-8. It stores
 * that string under the key "param" in a URLModel whose URL is the base plus an endpoint name,
 * then hands the model to AndroidURLHandler.put. getToken instead passes its raw map and listener
 * to AndroidURLHandler.getToken. The base URL is read from ServerInfo once, when the eager
 * singleton is built.
 */
package com.alsalin.sdk.utils;

import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.alsalin.dragonfarmii.FSDKListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HQMsgManager {
	/**
	 * Built during class initialization, so the constructor, and with it the read of the base URL,
	 * runs before getInstance can return.
	 */
	private static final HQMsgManager instance = new HQMsgManager();
	private static String gm_openInterface;
	private HQMsgManager(){
		// The static base is written only by this private constructor, which runs once for the
		// single instance, so every method shares the same value.
		gm_openInterface = ServerInfo.getServerInfo();
	}
	public static HQMsgManager getInstance(){
		return instance;
	}
	/**
	 * Unlike the other methods, the parameters go to the handler unencoded, with the channel and
	 * game id read from SDK at call time; the result and listener are passed straight through.
	 */
	public void getToken(LoginResult result,String sid,FSDKListener listener){
		Map<String,String>param=new HashMap<String,String>();
		param.put("sid", sid);
		param.put("channel", SDK.getInstance().getCurrChannel());
		param.put("gameKey", SDK.getInstance().getGameID());
		AndroidURLHandler.getInstance().getToken(gm_openInterface+"getToken", result, param, listener);
	}
	public void loginData(Map<String, String> param){
		try {
			Map<String, String> vParams = new HashMap<String, String>();
			Map<String, Object> loginMap = new HashMap<String, Object>();
			// A null map is replaced by an empty one, so the request is still sent with the
			// serialized empty map rather than being skipped.
			if (param == null) {
				param = new HashMap<String, String>();
			}
			loginMap.putAll(param);
			String json = HQJacksonManager.getInstance().toJson(loginMap);
			// Encoding turns JSON characters into percent escapes, e.g. an opening brace becomes
			// %7B and a double quote becomes %22.
			json = URLEncoder.encode(json, "UTF-8");
			vParams.put("param", json);

			URLModel vStatiModel = new URLModel();
			vStatiModel.setUrl(gm_openInterface
					+ "loginData");
			vStatiModel.setParam(vParams);
			AndroidURLHandler.getInstance().put(vStatiModel);

		} catch (Exception e) {
			// Any failure in serialization or encoding is only printed; nothing is sent and the
			// caller is not told.
			e.printStackTrace();
		}
	}
	public String onDatas(int code,Map<String, String> param) {
		try {
			Map<String, String> vParams = new HashMap<String, String>();
			String json = "";
			Map<String, String> onDatasMap = new HashMap<String, String>();
			if (param == null) {
				param = new HashMap<String, String>();
			}
			onDatasMap.putAll(param);
			json = HQJacksonManager.getInstance().toJson(onDatasMap);

			json = URLEncoder.encode(json, "UTF-8");

			// The code travels as its own plain parameter beside the encoded JSON, e.g. code 3 is
			// sent as "3".
			vParams.put("code", String.valueOf(code));
			vParams.put("param", json);
			
			URLModel vStatiModel = new URLModel();

			vStatiModel.setUrl(gm_openInterface
					+ "onDatas");
			vStatiModel.setParam(vParams);
			AndroidURLHandler.getInstance().put(
					vStatiModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always returns an empty string, whether or not the model was handed off.
		return "";
	}
	public String payCallBack(Map<String, String> param) {
		try {
			Map<String, String> vParams = new HashMap<String, String>();
			String json = "";
			Map<String, String> payCallBackMap = new HashMap<String, String>();
			if (param == null) {
				param = new HashMap<String, String>();
			}
			payCallBackMap.putAll(param);
			json = HQJacksonManager.getInstance().toJson(payCallBackMap);

			json = URLEncoder.encode(json, "UTF-8");

			vParams.put("param", json);

			URLModel vStatiModel = new URLModel();

			vStatiModel.setUrl(gm_openInterface
					+ "payCallBack");
			vStatiModel.setParam(vParams);
			AndroidURLHandler.getInstance().put(
					vStatiModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	// 计费点开始
	public String payData(PayParams sdkPay) {
		try {
			Map<String, String> vParams = new HashMap<String, String>();
			String json = "";
			// A null PayParams sends nothing, unlike the map variants, which send an empty map.
			if (sdkPay != null) {
				// The PayParams object itself is serialized, so the JSON fields depend on how
				// HQJacksonManager maps its properties.
				json = HQJacksonManager.getInstance().toJson(sdkPay);

				json = URLEncoder.encode(json, "UTF-8");

				vParams.put("param", json);

				URLModel vStatiModel = new URLModel();

				vStatiModel.setUrl(gm_openInterface
						+ "payData");
				vStatiModel.setParam(vParams);
				AndroidURLHandler.getInstance().put(
						vStatiModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Uses the same endpoint as the PayParams overload but takes a plain map.
	 */
	public String payData(Map<String, String> param) {
		try {
			Map<String, String> vParams = new HashMap<String, String>();
			String json = "";
			Map<String, String> payDataMap = new HashMap<String, String>();
			if (param == null) {
				param = new HashMap<String, String>();
			}
			payDataMap.putAll(param);
			json = HQJacksonManager.getInstance().toJson(payDataMap);

			json = URLEncoder.encode(json, "UTF-8");

			vParams.put("param", json);

			URLModel vStatiModel = new URLModel();

			vStatiModel.setUrl(gm_openInterface
					+ "payData");
			vStatiModel.setParam(vParams);
			AndroidURLHandler.getInstance().put(
					vStatiModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Posts to the separate payDatas endpoint; otherwise it matches the map form of payData.
	 */
	public String payDatas(Map<String, String> param) {
		try {
			Map<String, String> vParams = new HashMap<String, String>();
			String json = "";
			Map<String, String> payDatasMap = new HashMap<String, String>();
			if (param == null) {
				param = new HashMap<String, String>();
			}
			payDatasMap.putAll(param);
			json = HQJacksonManager.getInstance().toJson(payDatasMap);

			json = URLEncoder.encode(json, "UTF-8");

			vParams.put("param", json);

			URLModel vStatiModel = new URLModel();

			vStatiModel.setUrl(gm_openInterface
					+ "payDatas");
			vStatiModel.setParam(vParams);
			AndroidURLHandler.getInstance().put(
					vStatiModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
