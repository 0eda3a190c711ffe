// Stand-in for the Easemob IM SDK chat manager: an in-process chat service holding accounts,
// the signed-in user, nicknames and every user's conversations; sending stores the message
// with the sender and delivers a copy to the recipient (or each group member). What concerns a
// user (new messages, friend and group requests) waits in that user's mailbox until the user is
// signed in and the app has registered the matching listener, then the listener is called on
// the thread that made it deliverable (the sending, signing-in or registering call).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {

	private static EMChatManager sInstance = new EMChatManager();

	private final AtomicLong mMsgSeq = new AtomicLong();
	/** 用户名 -> 密码（首次登录即注册） */
	private final Map<String, String> mAccounts = new HashMap<String, String>();
	private final Map<String, String> mNicks = new HashMap<String, String>();
	/** 用户名 -> (对方用户名或群 id -> 会话) */
	private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<String, Map<String, EMConversation>>();
	/** 用户名 -> 待送达的通知（按发生顺序） */
	private final Map<String, List<Notice>> mMailboxes = new HashMap<String, List<Notice>>();
	private final List<EMEventListener> mEventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private volatile String mCurrentUser;

	/** 发给某用户的一条通知：有对应的监听者时才能送达 */
	abstract static class Notice {
		abstract boolean ready();

		abstract void deliver();
	}

	public static EMChatManager getInstance() {
		return sInstance;
	}

	/** 清空整个聊天服务（账号、好友、群、会话、待送达通知），供测试之间使用；app 注册的监听者保留 */
	public static void reset() {
		EMChatManager old = sInstance;
		sInstance = new EMChatManager();
		sInstance.mEventListeners.addAll(old.mEventListeners);
		EMContactManager.reset();
		EMGroupManager.reset();
	}

	/** 把通知放进 user 的信箱，能送达的立即送达 */
	void notify(String user, Notice notice) {
		synchronized (mMailboxes) {
			List<Notice> mailbox = mMailboxes.get(user);
			if (mailbox == null) {
				mailbox = new ArrayList<Notice>();
				mMailboxes.put(user, mailbox);
			}
			mailbox.add(notice);
		}
		flush();
	}

	/** 送达当前用户信箱中已有监听者的通知 */
	void flush() {
		List<Notice> ready = new ArrayList<Notice>();
		synchronized (mMailboxes) {
			List<Notice> mailbox = mCurrentUser == null ? null : mMailboxes.get(mCurrentUser);
			if (mailbox != null) {
				for (Iterator<Notice> it = mailbox.iterator(); it.hasNext();) {
					Notice notice = it.next();
					if (notice.ready()) {
						ready.add(notice);
						it.remove();
					}
				}
			}
		}
		for (Notice notice : ready) {
			notice.deliver();
		}
	}

	public void registerEventListener(EMEventListener listener) {
		if (listener != null && !mEventListeners.contains(listener)) {
			mEventListeners.add(listener);
		}
		flush();
	}

	public void unregisterEventListener(EMEventListener listener) {
		mEventListeners.remove(listener);
	}

	private void notifyEvent(String user, final EMNotifierEvent.Event event, final EMMessage message) {
		notify(user, new Notice() {
			@Override
			boolean ready() {
				return !mEventListeners.isEmpty();
			}

			@Override
			void deliver() {
				for (EMEventListener listener : mEventListeners) {
					listener.onEvent(new EMNotifierEvent(event, message));
				}
			}
		});
	}

	/** 任何用户名都可登录：第一次登录时以该密码建号，之后须用同一密码 */
	public void login(String username, String password, EMCallBack callback) {
		// The SDK rejects names not registered on its server; this stub never does.
		String error = null;
		synchronized (this) {
			if (username == null || username.length() == 0 || password == null || password.length() == 0) {
				error = "用户名或密码为空";
			} else if (mAccounts.containsKey(username) && !mAccounts.get(username).equals(password)) {
				error = "用户名或密码错误";
			} else {
				mAccounts.put(username, password);
				mCurrentUser = username;
			}
		}
		if (error != null) {
			callback.onError(202, error);
		} else {
			callback.onSuccess();
			flush();
		}
	}

	public void logout(EMCallBack callback) {
		mCurrentUser = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public boolean isLoggedIn() {
		return mCurrentUser != null;
	}

	public String getCurrentUser() {
		return mCurrentUser;
	}

	static String requireUser() throws EaseMobException {
		String user = sInstance.mCurrentUser;
		if (user == null) {
			throw new EaseMobException("未登录");
		}
		return user;
	}

	public boolean updateCurrentUserNick(String nick) {
		String user = mCurrentUser;
		if (user == null || nick == null) {
			return false;
		}
		synchronized (this) {
			mNicks.put(user, nick);
		}
		return true;
	}

	/** 会话都在内存中：为当前用户建好会话表 */
	public synchronized void loadAllConversations() {
		if (mCurrentUser != null) {
			conversationsOf(mCurrentUser);
		}
	}

	private Map<String, EMConversation> conversationsOf(String user) {
		Map<String, EMConversation> map = mConversations.get(user);
		if (map == null) {
			map = new HashMap<String, EMConversation>();
			mConversations.put(user, map);
		}
		return map;
	}

	private EMConversation conversationOf(String user, String userName) {
		Map<String, EMConversation> map = conversationsOf(user);
		EMConversation conversation = map.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			map.put(userName, conversation);
		}
		return conversation;
	}

	/** 当前用户与 username（用户或群 id）的会话，没有则新建 */
	public synchronized EMConversation getConversation(String username) {
		if (mCurrentUser == null) {
			return new EMConversation(username);
		}
		return conversationOf(mCurrentUser, username);
	}

	/** 当前用户的全部会话：对方用户名或群 id -> 会话 */
	public synchronized Map<String, EMConversation> getAllConversations() {
		if (mCurrentUser == null) {
			return new HashMap<String, EMConversation>();
		}
		return new HashMap<String, EMConversation>(conversationsOf(mCurrentUser));
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		String from = mCurrentUser;
		if (from == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(201, "未登录");
			}
			return;
		}
		post(from, message, callback);
	}

	/** 测试用：以用户 from 的身份发出 message（如发给当前用户），和 sendMessage 的投递相同 */
	public void deliverMessage(String from, EMMessage message) {
		post(from, message, null);
	}

	private void post(String from, EMMessage message, EMCallBack callback) {
		String to = message.getTo();
		if (to == null || to.length() == 0) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(500, "没有接收方");
			}
			return;
		}
		message.setFrom(from);
		message.setMsgId(System.currentTimeMillis() + "-" + mMsgSeq.incrementAndGet());
		message.setMsgTime(System.currentTimeMillis());
		message.status = EMMessage.Status.SUCCESS;
		List<String> receivers = new ArrayList<String>();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			receivers.addAll(EMGroupManager.getInstance().membersOf(to));
		} else {
			receivers.add(to);
		}
		receivers.remove(from);
		// 透传消息只通知对方客户端，不进会话
		boolean cmd = message.getType() == EMMessage.Type.CMD;
		List<EMMessage> copies = new ArrayList<EMMessage>();
		synchronized (this) {
			if (!cmd) {
				conversationOf(from, to).addMessage(message);
			}
			for (String receiver : receivers) {
				EMMessage copy = message.copyForReceiver();
				if (!cmd) {
					// 群消息的会话以群 id 为名，单聊以发送方为名
					conversationOf(receiver, message.getChatType() == EMMessage.ChatType.GroupChat ? to : from).addMessage(copy);
				}
				copies.add(copy);
			}
		}
		if (callback != null) {
			callback.onSuccess();
		}
		for (int i = 0; i < receivers.size(); i++) {
			notifyEvent(receivers.get(i), cmd ? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage, copies.get(i));
		}
	}

	/** 已读回执：自己收到的那份和发送方那份都标为已读，发送方收到 EventReadAck */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		String user = requireUser();
		EMMessage sent;
		synchronized (this) {
			sent = conversationOf(from, user).findMessage(msgId);
			if (sent == null) {
				throw new EaseMobException("消息不存在: " + msgId);
			}
			sent.isAcked = true;
			EMMessage received = conversationOf(user, from).findMessage(msgId);
			if (received != null) {
				received.isAcked = true;
			}
		}
		notifyEvent(from, EMNotifierEvent.Event.EventReadAck, sent);
	}

	/** 同意 username 的好友请求 */
	public void acceptInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().accept(requireUser(), username);
	}

	/** 拒绝 username 的好友请求 */
	public void refuseInvitation(String username) throws EaseMobException {
		EMContactManager.getInstance().refuse(requireUser(), username);
	}
}
