/*
 * Abstract channel operations for login, logout, pay and role data, each taking the current
 * Activity. The only state kept here is the DJ_UserListener, which setUserListener stores and
 * which stays null until then.
 */
package com.dj.tools.manager;

import android.app.Activity;

public abstract class DJ_UserManagerBase {
	private DJ_UserListener mUserListener;

	public abstract void doLogin(Activity activity, DJ_LoginCallBack callback);

	public abstract void doLogout(Activity activity, Object o);

	public abstract void doStartPay(Activity activity, DJ_PayParams payParams,
			DJ_PayCallBack payCallBack);

	public abstract void setRoleData(Activity activity, DJ_GameRoleInfo roleInfo);

	public void setUserListener(DJ_UserListener listener) {
		mUserListener = listener;
	}

	public DJ_UserListener getUserListener() {
		return mUserListener;
	}
}
