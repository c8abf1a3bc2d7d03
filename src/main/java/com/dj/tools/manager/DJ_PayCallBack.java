/*
 * Pay result callback; the tests expect code 0 for success, 1 for failure, 2 for cancel and 3 for
 * in progress.
 */
package com.dj.tools.manager;

public interface DJ_PayCallBack {
	void onPayCallback(int code, String msg);
}
