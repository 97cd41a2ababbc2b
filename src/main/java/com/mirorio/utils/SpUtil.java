/*
 * Typed getters and setters over a BaseSPUtil store named "set", each tied to one fixed key: last
 * device did, login status, Uid, Token, UserName, password, thirdUid and a startOver flag. When a
 * key was never written, string getters return "", login status returns 0 and startOver returns
 * false.
 */
package com.mirorio.utils;

import android.content.Context;

import com.gizwits.energy.android.lib.utils.BaseSPUtil;
import com.mirorio.common.UserLoginStatus;

public class SpUtil extends BaseSPUtil {
	public SpUtil(Context ctx) {
		super(ctx, "set");
	}

	public void setLastDeviceDid(String did) {
		putString("lastDeviceDid", did);
	}

	public String getLastDeviceDid() {
		return getString("lastDeviceDid", "");
	}

	public int getLoginStatus() {
		return getInt("loginStatus", 0);
	}

	public void setLoginStatus(int loginStatus) {
		putInt("loginStatus", loginStatus);
	}

	/**
	 * Writes getStatus() under the same key as the int overload, so getLoginStatus reads either
	 * one back as a plain int.
	 */
	public void setLoginStatus(UserLoginStatus loginStatus) {
		putInt("loginStatus", loginStatus.getStatus());
	}

	public String getUid() {
		return getString("Uid", "");
	}

	public String getToken() {
		return getString("Token", "");
	}

	public String getUserName() {
		return getString("UserName", "");
	}

	/**
	 * The key is spelled "PassWord" here and in setPassword, and both must keep the same spelling.
	 */
	public String getPassword() {
		return getString("PassWord", "");
	}

	public String getThirdUid() {
		return getString("thirdUid", "");
	}

	public void setUid(String uid) {
		putString("Uid", uid);
	}

	public void setToken(String token) {
		putString("Token", token);
	}

	public void setUserName(String name) {
		putString("UserName", name);
	}

	public void setPassword(String password) {
		putString("PassWord", password);
	}

	public void setThirdUid(String thirdUid) {
		putString("thirdUid", thirdUid);
	}

	public boolean isStartOver() {
		return getBoolean("startOver", false);
	}

	public void setStartOver(boolean startOver) {
		putBoolean("startOver", startOver);
	}
}
