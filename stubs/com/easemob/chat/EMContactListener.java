// Stand-in for the Easemob IM SDK contact listener: set with EMContactManager.setContactListener;
// hears of other users' friend requests, answers and friend-list changes concerning the
// signed-in user (those that came while signed out are heard once signed in).
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {

	/** 成为好友（对方同意了请求，或自己同意了对方的请求） */
	void onContactAdded(List<String> usernameList);

	/** 被对方删除 */
	void onContactDeleted(List<String> usernameList);

	/** 收到好友请求 */
	void onContactInvited(String username, String reason);

	/** 对方同意了自己的好友请求 */
	void onContactAgreed(String username);

	/** 对方拒绝了自己的好友请求 */
	void onContactRefused(String username);
}
