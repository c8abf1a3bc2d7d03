/*
 * Static wrappers that send every message to android.util.Log under the one tag the tests search
 * for.
 */
package com.dj.tools.utils;

import android.util.Log;

public class DJ_Log {
	public static final String TAG = "DJ_SDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
