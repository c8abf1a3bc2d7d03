/*
 * Login outcome: a DJ_User on success, or a code and message on failure.
 */
package com.dj.tools.manager;

public interface DJ_LoginCallBack {
	void onLoginSuccess(DJ_User user);

	void onLoginFailed(int code, String msg);
}
