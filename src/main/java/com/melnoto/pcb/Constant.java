/*
 * Extends EaseConstant with string keys for account conflict and removal, item identifiers for
 * groups, new friends, chat rooms and robots, a robot message attribute name, and two broadcast
 * action names.
 */
package com.melnoto.pcb;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant {
	
	// 系统推送消息的IM登陆冲突
	public static final String ACCOUNT_CONFLICT = "conflict";
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	// 更新通讯录广播
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	// 更新群组广播
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

	
}
