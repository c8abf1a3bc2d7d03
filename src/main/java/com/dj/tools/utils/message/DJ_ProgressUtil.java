/*
 * Shows an indeterminate, cancelable ProgressDialog with no title and returns it; dismiss does
 * nothing for null or for a dialog that is not showing.
 */
package com.dj.tools.utils.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DJ_ProgressUtil {
	public static ProgressDialog showByString(Activity activity, String msg,
			DialogInterface.OnCancelListener cancelListener) {
		return ProgressDialog.show(activity, null, msg, true, true, cancelListener);
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
