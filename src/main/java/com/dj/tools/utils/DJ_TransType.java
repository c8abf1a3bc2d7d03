/*
 * Reply kinds whose names DJ_AppServer sends as transType for login and order.
 */
package com.dj.tools.utils;

public enum DJ_TransType {
	CREATE_USER, CREATE_ORDER
}
