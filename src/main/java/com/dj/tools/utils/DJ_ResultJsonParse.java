/*
 * Turns a reply body into an object; doPost calls it off the main thread.
 */
package com.dj.tools.utils;

public interface DJ_ResultJsonParse {
	Object parse(String json) throws Exception;
}
