// Stand-in for the Easemob IM SDK conversation: the messages the current user exchanged with
// one user or in one group, kept in memory by EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String mUserName;
	private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		mUserName = userName;
	}

	synchronized void addMessage(EMMessage message) {
		mMessages.add(message);
	}

	synchronized EMMessage findMessage(String msgId) {
		for (EMMessage message : mMessages) {
			if (message.getMsgId() != null && message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/** 对方用户名或群 id */
	public String getUserName() {
		return mUserName;
	}

	/** 按发送顺序的消息（拷贝的列表） */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(mMessages);
	}

	public synchronized EMMessage getLastMessage() {
		return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : mMessages) {
			if (message.mUnread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : mMessages) {
			message.mUnread = false;
		}
	}
}
