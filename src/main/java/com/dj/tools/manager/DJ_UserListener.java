/*
 * Callback for a logout, given as code and message, or for a switch to another logged-in user.
 */
package com.dj.tools.manager;

public interface DJ_UserListener {
	void onLogout(int code, String msg);

	void onSwitchUser(DJ_User user, int code);
}
