// Stand-in for the Easemob IM SDK group manager: in-process groups (name, owner, members) and
// pending join applications, acting for the user signed in to EMChatManager; the users
// concerned hear of invitations, applications and their answers through their
// GroupChangeListeners. Group ids are the app server's group ids: the server side registers a
// group with createGroup; a group not registered is known from its first use.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	private static EMGroupManager sInstance = new EMGroupManager();

	private static class Group {
		String mName;
		/** 群主；未登记的群为第一个邀请或同意申请的人 */
		String mOwner;
		final Set<String> mMembers = new LinkedHashSet<String>();
		/** 申请人 -> 理由 */
		final Map<String, String> mApplications = new LinkedHashMap<String, String>();
		/** 已通知群主的申请人 */
		final Set<String> mNotified = new LinkedHashSet<String>();
	}

	/**
	 * Groups live only in this map and are gone when the process ends, unlike the Easemob SDK,
	 * which also keeps the groups on the device in its local database.
	 */
	private final Map<String, Group> mGroups = new HashMap<String, Group>();
	private final List<GroupChangeListener> mListeners = new CopyOnWriteArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return sInstance;
	}

	/** 清空数据，app 加的监听者保留 */
	static void reset() {
		EMGroupManager old = sInstance;
		sInstance = new EMGroupManager();
		sInstance.mListeners.addAll(old.mListeners);
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		EMChatManager.getInstance().flush();
	}

	/** 通知某用户的群监听者 */
	private abstract class GroupNotice extends EMChatManager.Notice {
		@Override
		boolean ready() {
			return !mListeners.isEmpty();
		}

		@Override
		void deliver() {
			for (GroupChangeListener listener : mListeners) {
				deliver(listener);
			}
		}

		abstract void deliver(GroupChangeListener listener);
	}

	private Group group(String groupId) {
		Group group = mGroups.get(groupId);
		if (group == null) {
			group = new Group();
			mGroups.put(groupId, group);
		}
		return group;
	}

	private static String nameOf(String groupId, Group group) {
		return group.mName != null ? group.mName : groupId;
	}

	/** 服务器端建群（服务器替身在建球队时调用）：登记群名、群主和成员，群主收到等待中的申请 */
	public void createGroup(String groupId, String groupName, String owner, String... members) {
		synchronized (this) {
			Group group = group(groupId);
			group.mName = groupName;
			group.mOwner = owner;
			group.mMembers.add(owner);
			for (String member : members) {
				if (member != null && member.length() > 0) {
					group.mMembers.add(member);
				}
			}
		}
		notifyApplications(groupId);
	}

	/** 群成员（发群消息时，及 app 服务器替身经环信的服务器接口读取） */
	public synchronized List<String> membersOf(String groupId) {
		return new ArrayList<String>(group(groupId).mMembers);
	}

	/** 群都在内存中，没有要从别处载入的；登录后可照常调用 */
	public void loadAllGroups() {
	}

	/** 申请入群：群主（未知时等到知道）收到申请 */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		String user = EMChatManager.requireUser();
		synchronized (this) {
			// A group id never seen before is created here on first use instead of being refused,
			// unlike the Easemob server, which fails an application to a group that does not
			// exist.
			Group group = group(groupId);
			if (group.mMembers.contains(user)) {
				throw new EaseMobException("已在群中");
			}
			group.mApplications.put(user, reason);
			group.mNotified.remove(user);
		}
		notifyApplications(groupId);
	}

	/** 把还没通知的申请送给群主 */
	private void notifyApplications(final String groupId) {
		Map<String, String> fresh = new LinkedHashMap<String, String>();
		String owner;
		final String name;
		synchronized (this) {
			Group group = group(groupId);
			owner = group.mOwner;
			name = nameOf(groupId, group);
			if (owner == null) {
				return;
			}
			for (Map.Entry<String, String> entry : group.mApplications.entrySet()) {
				if (group.mNotified.add(entry.getKey())) {
					fresh.put(entry.getKey(), entry.getValue());
				}
			}
		}
		for (final Map.Entry<String, String> entry : fresh.entrySet()) {
			EMChatManager.getInstance().notify(owner, new GroupNotice() {
				@Override
				void deliver(GroupChangeListener listener) {
					listener.onApplicationReceived(groupId, name, entry.getKey(), entry.getValue());
				}
			});
		}
	}

	/** 同意 username 的入群申请（谁可以同意由 app 服务器上的角色决定）；未登记群主的群由同意者做群主 */
	public void acceptApplication(String username, final String groupId) throws EaseMobException {
		final String user = EMChatManager.requireUser();
		final String name;
		synchronized (this) {
			Group group = takeApplication(user, username, groupId);
			if (group.mOwner == null) {
				group.mOwner = user;
				group.mMembers.add(user);
			}
			group.mMembers.add(username);
			name = nameOf(groupId, group);
		}
		EMChatManager.getInstance().notify(username, new GroupNotice() {
			@Override
			void deliver(GroupChangeListener listener) {
				listener.onApplicationAccept(groupId, name, user);
			}
		});
	}

	public void declineApplication(String username, final String groupId, final String reason) throws EaseMobException {
		final String user = EMChatManager.requireUser();
		final String name;
		synchronized (this) {
			Group group = takeApplication(user, username, groupId);
			name = nameOf(groupId, group);
		}
		EMChatManager.getInstance().notify(username, new GroupNotice() {
			@Override
			void deliver(GroupChangeListener listener) {
				listener.onApplicationDeclined(groupId, name, user, reason);
			}
		});
	}

	private Group takeApplication(String user, String username, String groupId) throws EaseMobException {
		Group group = group(groupId);
		if (!group.mApplications.containsKey(username)) {
			throw new EaseMobException("没有该入群申请: " + username);
		}
		group.mApplications.remove(username);
		group.mNotified.remove(username);
		return group;
	}

	/** 把 newMembers 拉进群，各自收到邀请通知；未登记群主的群由邀请者做群主 */
	public void inviteUser(final String groupId, String[] newMembers, final String reason) throws EaseMobException {
		final String user = EMChatManager.requireUser();
		final String name;
		synchronized (this) {
			Group group = group(groupId);
			if (group.mOwner == null) {
				group.mOwner = user;
			}
			group.mMembers.add(user);
			for (String member : newMembers) {
				group.mMembers.add(member);
				group.mApplications.remove(member);
				group.mNotified.remove(member);
			}
			name = nameOf(groupId, group);
		}
		for (String member : newMembers) {
			EMChatManager.getInstance().notify(member, new GroupNotice() {
				@Override
				void deliver(GroupChangeListener listener) {
					listener.onInvitationReceived(groupId, name, user, reason);
				}
			});
		}
		notifyApplications(groupId);
	}

	/** 群成员也可能只在 app 服务器上登记过，所以不在这里的成员表中也照常退出 */
	public synchronized void exitFromGroup(String groupId) throws EaseMobException {
		group(groupId).mMembers.remove(EMChatManager.requireUser());
	}

	/** 把 username 移出群（谁可以移由 app 服务器上的角色决定），username 收到通知 */
	public void removeUserFromGroup(final String groupId, String username) throws EaseMobException {
		EMChatManager.requireUser();
		final String name;
		synchronized (this) {
			Group group = group(groupId);
			group.mMembers.remove(username);
			name = nameOf(groupId, group);
		}
		EMChatManager.getInstance().notify(username, new GroupNotice() {
			@Override
			void deliver(GroupChangeListener listener) {
				listener.onUserRemoved(groupId, name);
			}
		});
	}
}
