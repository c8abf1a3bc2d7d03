/*
 * Mutable holder of the app-server user id and token and of the channel's user id, token and name.
 * isValid needs both app-server fields to be non-null and non-empty. A new instance has every
 * field null, so it is invalid, and the login form built from it carries empty channel fields.
 */
package com.dj.tools.utils;

import android.text.TextUtils;

public class DJ_UserInfoVo {
	private String mUserId;
	private String mToken;
	private String mChannelUserId;
	private String mChannelToken;
	private String mChannelUserName;

	public boolean isValid() {
		return !TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mToken);
	}

	public String getUserId() { return mUserId; }
	public void setUserId(String userId) { mUserId = userId; }
	public String getToken() { return mToken; }
	public void setToken(String token) { mToken = token; }
	public String getChannelUserId() { return mChannelUserId; }
	public void setChannelUserId(String id) { mChannelUserId = id; }
	public String getChannelToken() { return mChannelToken; }
	public void setChannelToken(String token) { mChannelToken = token; }
	public String getChannelUserName() { return mChannelUserName; }
	public void setChannelUserName(String name) { mChannelUserName = name; }
}
