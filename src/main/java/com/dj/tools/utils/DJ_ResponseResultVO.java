/*
 * Fields of one app-server JSON reply, filled in by DJ_UserInfoParser.
 */
package com.dj.tools.utils;

public class DJ_ResponseResultVO {
	public String transType;
	public int code;
	public String msg;
	public String notice;
	public String userId;
	public String token;
	public String orderId;
}
