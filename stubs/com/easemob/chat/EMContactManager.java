// Stand-in for the Easemob IM SDK contact manager: in-process friend lists, pending friend
// requests and black lists of every user, acting for the user signed in to EMChatManager.
package com.easemob.chat;

import java.util.ArrayList;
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

	public static EMContactManager getInstance() {
		return sInstance;
	}

	static void reset() {
		sInstance = new EMContactManager();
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
	public void addContact(String username, String reason) throws EaseMobException {
		String user = EMChatManager.requireUser();
		if (username == null || username.length() == 0 || username.equals(user)) {
			throw new EaseMobException("不能添加该用户: " + username);
		}
		synchronized (this) {
			Map<String, String> invitations = mInvitations.get(username);
			if (invitations == null) {
				invitations = new LinkedHashMap<String, String>();
				mInvitations.put(username, invitations);
			}
			invitations.put(user, reason);
		}
	}

	public synchronized void deleteContact(String username) throws EaseMobException {
		String user = EMChatManager.requireUser();
		contactsOf(user).remove(username);
		contactsOf(username).remove(user);
	}

	public synchronized List<String> getContactUserNames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user == null ? new ArrayList<String>() : new ArrayList<String>(contactsOf(user));
	}

	public synchronized List<String> getBlackListUsernames() {
		List<String> list = mBlackLists.get(EMChatManager.getInstance().getCurrentUser());
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	synchronized void accept(String user, String from) {
		Map<String, String> invitations = mInvitations.get(user);
		if (invitations != null) {
			invitations.remove(from);
		}
		contactsOf(user).add(from);
		contactsOf(from).add(user);
	}

	synchronized void refuse(String user, String from) {
		Map<String, String> invitations = mInvitations.get(user);
		if (invitations != null) {
			invitations.remove(from);
		}
	}
}
