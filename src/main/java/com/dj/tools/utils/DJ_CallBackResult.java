/*
 * Mutable record of one POST: the request url and form, the reply text and the parsed object.
 */
package com.dj.tools.utils;

public class DJ_CallBackResult {
	public Object obj;
	public String url;
	public String param;
	public String backString;
}
