/*
 * Parses a reply into a DJ_ResponseResultVO. transType and code are required, and org.json throws
 * if either is missing; each other field becomes an empty string when absent.
 */
package com.dj.tools.utils;

import org.json.JSONObject;

public class DJ_UserInfoParser implements DJ_ResultJsonParse {
	@Override
	public Object parse(String json) throws Exception {
		JSONObject o = new JSONObject(json);
		DJ_ResponseResultVO vo = new DJ_ResponseResultVO();
		vo.transType = o.getString("transType");
		vo.code = o.getInt("code");
		vo.msg = o.optString("msg");
		vo.notice = o.optString("notice");
		vo.userId = o.optString("userId");
		vo.token = o.optString("token");
		vo.orderId = o.optString("orderId");
		return vo;
	}
}
