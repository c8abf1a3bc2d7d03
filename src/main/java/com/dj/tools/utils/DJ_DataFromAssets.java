/*
 * Loads dj_config.properties from the activity's assets once, in the constructor, and puts its
 * server_url into DJ_HttpUtils.sServerUrl, which doPost needs first. A failed read is only logged:
 * mParams stays null, so toString throws, and sServerUrl keeps its old value.
 */
package com.dj.tools.utils;

import android.app.Activity;

import java.io.InputStream;
import java.util.Properties;

/** 读取 assets 中的初始化参数，并把应用服务器地址交给 DJ_HttpUtils */
public class DJ_DataFromAssets {
	public static final String FILE = "dj_config.properties";
	private Properties mParams;

	public DJ_DataFromAssets(Activity activity) {
		try (InputStream in = activity.getAssets().open(FILE)) {
			Properties params = new Properties();
			params.load(in);
			mParams = params;
			DJ_HttpUtils.sServerUrl = params.getProperty("server_url");
		} catch (Exception e) {
			DJ_Log.e("读取 " + FILE + " 失败:" + e);
		}
	}

	@Override
	public String toString() {
		if (mParams == null) {
			throw new IllegalStateException(FILE + " not read");
		}
		return "DJ_DataFromAssets" + mParams;
	}
}
