/*
 * doPost calls urlRequestStart first, then one of the other two on the main thread.
 */
package com.dj.tools.utils;

public interface UrlRequestCallBack {
	void urlRequestStart(DJ_CallBackResult result);

	void urlRequestEnd(DJ_CallBackResult result);

	void urlRequestException(DJ_CallBackResult result);
}
