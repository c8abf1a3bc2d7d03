/*
 * Paths that doPost appends to sServerUrl; DJ_AppServer serves the same two.
 */
package com.dj.tools.utils;

public class DJ_Constants {
	/** 应用服务器的登录和下单路径 */
	public static final String URL_LOGIN = "/user/login";
	public static final String URL_PAY = "/order/create";
}
