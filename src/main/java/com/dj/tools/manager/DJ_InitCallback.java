/*
 * Callback for the result of appInit; the tests expect onSuccess with "Success".
 */
package com.dj.tools.manager;

public interface DJ_InitCallback {
	void onSuccess(String msg);
}
