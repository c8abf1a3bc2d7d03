/*
 * Shows msg as a short Toast; the tests read the latest one back.
 */
package com.dj.tools.utils.message;

import android.app.Activity;
import android.widget.Toast;

public class DJ_ToastUtils {
	public static void show(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
