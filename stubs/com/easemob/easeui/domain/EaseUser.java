// Stand-in for the EaseUI chat user: a user name with a nickname and the initial letter the
// contact lists sort by.
package com.easemob.easeui.domain;

public class EaseUser {

	private final String mUsername;
	private String mNick;
	private String mInitialLetter;

	public EaseUser(String username) {
		mUsername = username;
	}

	public String getUsername() {
		return mUsername;
	}

	/** 没设昵称时为用户名 */
	public String getNick() {
		return mNick != null ? mNick : mUsername;
	}

	public void setNick(String nick) {
		mNick = nick;
	}

	public String getInitialLetter() {
		return mInitialLetter;
	}

	public void setInitialLetter(String initialLetter) {
		mInitialLetter = initialLetter;
	}
}
