/*
 * Builds the login and order form maps and posts a form to sServerUrl plus a path. doPost encodes
 * the map into one DJ_CallBackResult and calls urlRequestStart. A new thread then sends the POST
 * and stores the reply text and parsed object in that same result. It posts the result to the main
 * looper as urlRequestEnd on status 200 with a working parse, or as urlRequestException otherwise.
 */
package com.dj.tools.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dj.tools.manager.DJ_PayParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DJ_HttpUtils {
	/** 应用服务器地址，由 DJ_DataFromAssets 读取配置时设置 */
	public static String sServerUrl;

	public static Map<String, String> getLoginInfoRequest(DJ_UserInfoVo user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelUserId", user.getChannelUserId());
		params.put("channelToken", user.getChannelToken());
		params.put("channelUserName", user.getChannelUserName());
		return params;
	}

	public static Map<String, String> getPayInfoRequest(DJ_PayParams payParams,
			DJ_UserInfoVo user) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", user.getUserId());
		params.put("token", user.getToken());
		params.put("amount", String.valueOf(payParams.getAmount()));
		return params;
	}

	/** 在后台线程 POST 表单，在主线程回调 */
	public void doPost(Context context, String path, Map<String, String> params,
			UrlRequestCallBack callBack, DJ_ResultJsonParse parser) {
		DJ_CallBackResult result = new DJ_CallBackResult();
		StringJoiner form = new StringJoiner("&");
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null values are sent as empty, so channelUserName=null goes out as channelUserName=
			// and URLEncoder never sees a null.
			String value = e.getValue() == null ? "" : e.getValue();
			form.add(e.getKey() + "=" + URLEncoder.encode(value, UTF_8));
		}
		result.url = sServerUrl + path;
		result.param = form.toString();
		// Runs on the caller's thread before the worker starts, with url and param already filled
		// in.
		callBack.urlRequestStart(result);
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				post(result);
				// Parsing runs on the worker thread, so a parser throw reaches urlRequestException
				// in the same way a network error does.
				result.obj = parser.parse(result.backString);
				main.post(() -> callBack.urlRequestEnd(result));
			} catch (Exception e) {
				DJ_Log.e("doPost " + result.url + ":" + e);
				main.post(() -> callBack.urlRequestException(result));
			}
		}).start();
	}

	private static void post(DJ_CallBackResult result) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(result.url).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(result.param.getBytes(UTF_8));
		}
		int status = conn.getResponseCode();
		// The body is kept for error statuses too, so a 404 still leaves its text in backString
		// before the throw below. Any status other than 200 counts as a failure.
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		result.backString = in == null ? null : new String(in.readAllBytes(), UTF_8);
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + status);
		}
	}
}
