/*
 * Plain holder for one third-party account's id, display name and icon; each field starts null and
 * is only read or written through its matching getter and setter.
 */
package com.melnoto.pcb.ui.activity.thirdparty.login;

/**
 * 第三方平台的用户资料，注册回调时传出
 */
public class UserInfo {

	private String mUserId;
	private String mUserName;
	private String mUserIcon;

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmUserIcon() {
		return mUserIcon;
	}

	public void setmUserIcon(String mUserIcon) {
		this.mUserIcon = mUserIcon;
	}
}
