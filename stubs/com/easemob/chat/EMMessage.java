// Stand-in for the Easemob IM SDK chat message: type, body, addressee, attributes, direction,
// send status and read ack; EMChatManager.sendMessage fills sender, id and time.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	/**
	 * Only TXT and CMD here, unlike the SDK's Type, which also has IMAGE, VIDEO, LOCATION, VOICE
	 * and FILE.
	 */
	public enum Type {
		TXT, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public Status status = Status.CREATE;
	/** 接收方已读回执 */
	public boolean isAcked;

	private final Type mType;
	private MessageBody mBody;
	private ChatType mChatType = ChatType.Chat;
	private String mFrom;
	private String mTo;
	private String mMsgId;
	private long mMsgTime;
	/**
	 * Attributes are strings only here, unlike the SDK, whose setAttribute also takes int, boolean
	 * and JSON values.
	 */
	private final Map<String, String> mAttributes = new HashMap<String, String>();
	/** 接收方未读（会话未读数） */
	boolean mUnread;

	private EMMessage(Type type, Direct direct) {
		mType = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage message = createSendMessage(Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(to);
		return message;
	}

	/** 接收方的一份拷贝：同一 id、正文和属性，方向为 RECEIVE，未读 */
	EMMessage copyForReceiver() {
		EMMessage copy = new EMMessage(mType, Direct.RECEIVE);
		copy.mBody = mBody;
		copy.mChatType = mChatType;
		copy.mFrom = mFrom;
		copy.mTo = mTo;
		copy.mMsgId = mMsgId;
		copy.mMsgTime = mMsgTime;
		copy.mAttributes.putAll(mAttributes);
		copy.status = Status.SUCCESS;
		copy.mUnread = true;
		return copy;
	}

	public Type getType() {
		return mType;
	}

	public void addBody(MessageBody body) {
		mBody = body;
	}

	public MessageBody getBody() {
		return mBody;
	}

	/** 单聊为对方用户名，群聊为群 id */
	public void setReceipt(String to) {
		mTo = to;
	}

	public String getTo() {
		return mTo;
	}

	public String getFrom() {
		return mFrom;
	}

	void setFrom(String from) {
		mFrom = from;
	}

	public String getMsgId() {
		return mMsgId;
	}

	void setMsgId(String msgId) {
		mMsgId = msgId;
	}

	public long getMsgTime() {
		return mMsgTime;
	}

	void setMsgTime(long msgTime) {
		mMsgTime = msgTime;
	}

	public ChatType getChatType() {
		return mChatType;
	}

	public void setChatType(ChatType chatType) {
		mChatType = chatType;
	}

	public boolean isAcked() {
		return isAcked;
	}

	public void setAttribute(String key, String value) {
		mAttributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = mAttributes.get(key);
		return value != null ? value : defaultValue;
	}
}
