/*
 * Callbacks for an authorization code, a token-info state or an error code; the test drives each
 * of them directly.
 */
package com.dj.tools.manager;

import android.app.Activity;

public interface DJ_UserVoListener {
	void onGotAuthorizationCode(DJ_User user);

	void onGotTokenInfo(Activity activity, int state);

	void onGotError(int code);
}
