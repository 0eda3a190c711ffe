// Stand-in for the Easemob IM SDK contact manager: in-process friend lists, pending friend
// requests and black lists of every user, acting for the user signed in to EMChatManager; the
// other side of a request or a deletion hears of it through its EMContactListener.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static EMContactManager sInstance = new EMContactManager();

	private final Map<String, Set<String>> mContacts = new HashMap<String, Set<String>>();
	/** 被邀请者 -> (邀请者 -> 理由) */
	private final Map<String, Map<String, String>> mInvitations = new HashMap<String, Map<String, String>>();
	private final Map<String, List<String>> mBlackLists = new HashMap<String, List<String>>();
	private volatile EMContactListener mListener;

	public static EMContactManager getInstance() {
		return sInstance;
	}

	/** 清空数据，app 设的监听者保留 */
	static void reset() {
		EMContactListener listener = sInstance.mListener;
		sInstance = new EMContactManager();
		sInstance.mListener = listener;
	}

	public void setContactListener(EMContactListener listener) {
		mListener = listener;
		EMChatManager.getInstance().flush();
	}

	/** 通知 user 的联系人监听者 */
	private abstract class ContactNotice extends EMChatManager.Notice {
		@Override
		boolean ready() {
			return mListener != null;
		}

		@Override
		void deliver() {
			deliver(mListener);
		}

		abstract void deliver(EMContactListener listener);
	}

	private Set<String> contactsOf(String user) {
		Set<String> set = mContacts.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			mContacts.put(user, set);
		}
		return set;
	}

	/** 向 username 发好友请求，等对方同意 */
	public void addContact(String username, final String reason) throws EaseMobException {
		final String user = EMChatManager.requireUser();
		if (username == null || username.length() == 0 || username.equals(user)) {
			throw new EaseMobException("不能添加该用户: " + username);
		}
		synchronized (this) {
			if (contactsOf(user).contains(username)) {
				throw new EaseMobException("已是好友: " + username);
			}
			Map<String, String> invitations = mInvitations.get(username);
			if (invitations == null) {
				invitations = new LinkedHashMap<String, String>();
				mInvitations.put(username, invitations);
			}
			invitations.put(user, reason);
		}
		EMChatManager.getInstance().notify(username, new ContactNotice() {
			@Override
			void deliver(EMContactListener listener) {
				listener.onContactInvited(user, reason);
			}
		});
	}

	public void deleteContact(String username) throws EaseMobException {
		final String user = EMChatManager.requireUser();
		synchronized (this) {
			contactsOf(user).remove(username);
			contactsOf(username).remove(user);
		}
		EMChatManager.getInstance().notify(username, new ContactNotice() {
			@Override
			void deliver(EMContactListener listener) {
				listener.onContactDeleted(Collections.singletonList(user));
			}
		});
	}

	/** 服务器端查好友（app 服务器替身经环信的服务器接口读取）：other 是否在 user 的好友列表中 */
	public synchronized boolean isContact(String user, String other) {
		Set<String> set = mContacts.get(user);
		return set != null && set.contains(other);
	}

	public synchronized List<String> getBlackListUsernames() {
		// Nothing here adds to the black lists, so this returns an empty list; the SDK returns the
		// users the signed-in user has blacklisted.
		List<String> list = mBlackLists.get(EMChatManager.getInstance().getCurrentUser());
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** user 同意 from 的好友请求：双方成为好友，from 收到同意 */
	void accept(final String user, final String from) throws EaseMobException {
		synchronized (this) {
			takeInvitation(user, from);
			contactsOf(user).add(from);
			contactsOf(from).add(user);
		}
		EMChatManager.getInstance().notify(from, new ContactNotice() {
			@Override
			void deliver(EMContactListener listener) {
				listener.onContactAgreed(user);
				listener.onContactAdded(Collections.singletonList(user));
			}
		});
		EMChatManager.getInstance().notify(user, new ContactNotice() {
			@Override
			void deliver(EMContactListener listener) {
				listener.onContactAdded(Collections.singletonList(from));
			}
		});
	}

	/** user 拒绝 from 的好友请求，from 收到拒绝 */
	void refuse(final String user, String from) throws EaseMobException {
		synchronized (this) {
			takeInvitation(user, from);
		}
		EMChatManager.getInstance().notify(from, new ContactNotice() {
			@Override
			void deliver(EMContactListener listener) {
				listener.onContactRefused(user);
			}
		});
	}

	private void takeInvitation(String user, String from) throws EaseMobException {
		Map<String, String> invitations = mInvitations.get(user);
		if (invitations == null || !invitations.containsKey(from)) {
			throw new EaseMobException("没有该好友请求: " + from);
		}
		invitations.remove(from);
	}
}
