// Stand-in for the Easemob IM SDK group manager: in-process group membership and pending
// join applications, acting for the user signed in to EMChatManager. Group ids are the
// server's group ids; a group is known from its first use.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	private static EMGroupManager sInstance = new EMGroupManager();

	/** 群 id -> 成员 */
	private final Map<String, Set<String>> mMembers = new HashMap<String, Set<String>>();
	/** 群 id -> (申请人 -> 理由) */
	private final Map<String, Map<String, String>> mApplications = new HashMap<String, Map<String, String>>();

	public static EMGroupManager getInstance() {
		return sInstance;
	}

	static void reset() {
		sInstance = new EMGroupManager();
	}

	private Set<String> members(String groupId) {
		Set<String> set = mMembers.get(groupId);
		if (set == null) {
			set = new LinkedHashSet<String>();
			mMembers.put(groupId, set);
		}
		return set;
	}

	synchronized List<String> membersOf(String groupId) {
		return new ArrayList<String>(members(groupId));
	}

	/** 群成员表都在内存中，没有要从别处载入的；登录后可照常调用 */
	public void loadAllGroups() {
	}

	public synchronized void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		String user = EMChatManager.requireUser();
		if (members(groupId).contains(user)) {
			throw new EaseMobException("已在群中");
		}
		Map<String, String> applications = mApplications.get(groupId);
		if (applications == null) {
			applications = new LinkedHashMap<String, String>();
			mApplications.put(groupId, applications);
		}
		applications.put(user, reason);
	}

	public synchronized void acceptApplication(String username, String groupId) throws EaseMobException {
		EMChatManager.requireUser();
		removeApplication(username, groupId);
		members(groupId).add(username);
	}

	public synchronized void declineApplication(String username, String groupId, String reason) throws EaseMobException {
		EMChatManager.requireUser();
		removeApplication(username, groupId);
	}

	private void removeApplication(String username, String groupId) {
		Map<String, String> applications = mApplications.get(groupId);
		if (applications != null) {
			applications.remove(username);
		}
	}

	/** 邀请者（群主）也记为成员：服务器建的群在这里从第一次使用开始才有 */
	public synchronized void inviteUser(String groupId, String[] newMembers, String reason) throws EaseMobException {
		String user = EMChatManager.requireUser();
		Set<String> set = members(groupId);
		set.add(user);
		for (String member : newMembers) {
			set.add(member);
			removeApplication(member, groupId);
		}
	}

	public synchronized void exitFromGroup(String groupId) throws EaseMobException {
		members(groupId).remove(EMChatManager.requireUser());
	}

	public synchronized void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMChatManager.requireUser();
		members(groupId).remove(username);
	}
}
