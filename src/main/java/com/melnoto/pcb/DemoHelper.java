/*
 * Keeps the app-wide chat state around the Easemob SDK in one lazily created singleton. `init`
 * gives it the application context, the settings model and the profile manager. After login,
 * `registerGroupAndContactListener` hooks three listeners once. Their contact, group and command
 * events become invite rows through `InviteMessgeDao`, or are mirrored into `UserDao` and the
 * cached contact map; new chat messages become system notifications. `saveGroupInvitation` and the
 * accept_join_group branch share one SharedPreferences file keyed by group id and member. `logout`
 * clears the cached contacts and name only after the SDK reports success.
 */
package com.melnoto.pcb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.mibelix.utils.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.exceptions.EaseMobException;
import com.melnoto.pcb.logic.business.dao.chat.InviteMessgeDao;
import com.melnoto.pcb.logic.business.dao.chat.UserDao;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage.InviteMesageStatus;
import com.melnoto.pcb.ui.activity.chat.ChatActivity;
import com.melnoto.pcb.ui.fragment.ConversationListFragment;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.List;
import java.util.Map;

/**
 * 环信聊天的全局帮助类：登录状态、退出、好友表缓存和新消息设置
 */
public class DemoHelper {

	/**
	 * Created on the first `getInstance` call. `init` must run before any method that uses
	 * `appContext` or `demoModel`, since both stay null until then.
	 */
	private static DemoHelper instance = null;
	// 新消息通知的id：后到的消息替换前一条通知
	private static final int NEW_MESSAGE_NOTIFY_ID = 341;
	// 发出的入队邀请（球队群id/被邀请人），对方同意时只拉进邀请过他的群
	private static final String PREFS_GROUP_INVITATIONS = "group_invitations";

	private Context appContext;
	private DemoModel demoModel = null;
	private UserProfileManager userProManager = null;
	// 内存中的好友表，登录后第一次用到时从本地库读出
	private Map<String, EaseUser> contactList = null;
	private String username = null;
	private boolean isGroupAndContactListenerRegisted = false;

	private DemoHelper() {
	}

	/**
	 * The class lock makes concurrent first calls share a single instance.
	 */
	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * 在Application的onCreate中调用
	 */
	public void init(Context context) {
		// The application context is kept rather than the caller's, so this process-wide singleton
		// does not pin an activity.
		appContext = context.getApplicationContext();
		demoModel = new DemoModel(appContext);
		userProManager = new UserProfileManager();
	}

	public DemoModel getModel() {
		return demoModel;
	}

	/**
	 * 记下发出的入队邀请：对方的同意（accept_join_group）只对邀请过他的群有效
	 */
	public void saveGroupInvitation(String groupId, String member) {
		// The key is group id, a slash, then member, e.g. group "g1" and member "u2" give "g1/u2".
		// The value is always true, and lookups treat a missing key as false. `commit` writes
		// synchronously, so the key exists before this returns.
		appContext.getSharedPreferences(PREFS_GROUP_INVITATIONS, Context.MODE_PRIVATE).edit()
				.putBoolean(groupId + "/" + member, true).commit();
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}

	/**
	 * 是否登录过环信（登录后未退出）
	 */
	public boolean isLoggedIn() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	public void setCurrentUserName(String username) {
		this.username = username;
	}

	/**
	 * 登录后注册好友、群和透传消息的监听（只注册一次）：收到的请求和邀请存入邀请消息表
	 */
	public synchronized void registerGroupAndContactListener() {
		// The flag is checked and set under the instance lock, so repeated calls never add
		// duplicate listeners. `reset` does not clear it, so listeners registered at the first
		// login keep serving later logins in the same process.
		if (!isGroupAndContactListenerRegisted) {
			isGroupAndContactListenerRegisted = true;
			EMContactManager.getInstance().setContactListener(new MyContactListener());
			EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener());
			EMChatManager.getInstance().registerEventListener(new MyCmdMessageListener());
		}
	}

	/**
	 * 保存一条待处理的邀请消息
	 */
	private void saveInviteMessage(String from, String groupId, String groupName, String reason,
			InviteMesageStatus status) {
		InviteMessage msg = new InviteMessage();
		msg.setFrom(from);
		msg.setGroupId(groupId);
		msg.setGroupName(groupName);
		msg.setReason(reason);
		// The time stored is when this device saved the row, in epoch milliseconds.
		msg.setTime(System.currentTimeMillis());
		msg.setStatus(status);
		new InviteMessgeDao(appContext).saveMessage(msg);
	}

	/**
	 * 好友变化：收到的好友请求存为邀请消息，好友增删同步到本地好友表
	 */
	private class MyContactListener implements EMContactListener {

		@Override
		public void onContactAdded(List<String> usernameList) {
			UserDao dao = new UserDao(appContext);
			for (String username : usernameList) {
				// Each added contact is stored with only its user name plus the initial letter
				// computed here. The same object goes to both the database and the cached map.
				EaseUser user = new EaseUser(username);
				EaseCommonUtils.setUserInitialLetter(user);
				dao.saveContact(user);
				// `getContactList` may load the map from the database first, which can already
				// hold the row just saved. The put then replaces it under the same key.
				getContactList().put(username, user);
			}
		}

		@Override
		public void onContactDeleted(List<String> usernameList) {
			UserDao dao = new UserDao(appContext);
			for (String username : usernameList) {
				dao.deleteContact(username);
				// The cached map is kept in step with the table, so screens reading
				// `getContactList` stop showing the deleted name without a reload.
				getContactList().remove(username);
			}
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// Friend requests are stored under `InviteMessgeDao.CONTACT_GROUP_ID` instead of a
			// real group id, with no group name.
			saveInviteMessage(username, InviteMessgeDao.CONTACT_GROUP_ID, null, reason, InviteMesageStatus.BEINVITEED);
		}

		/**
		 * Agreement and refusal store nothing. The contact table changes only through
		 * `onContactAdded` and `onContactDeleted`.
		 */
		@Override
		public void onContactAgreed(String username) {
		}

		@Override
		public void onContactRefused(String username) {
		}
	}

	/**
	 * 群变化：入队申请存为邀请消息，由队长同意或拒绝
	 */
	private class MyGroupChangeListener implements GroupChangeListener {

		/**
		 * SDK group invitations are ignored. Team invitations are handled through the
		 * invite_join_group command below.
		 */
		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applicant, String reason) {
			// The applicant becomes the row's sender with status `BEAPPLYED`, keeping group id and
			// name so the application can be answered later.
			saveInviteMessage(applicant, groupId, groupName, reason, InviteMesageStatus.BEAPPLYED);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
		}
	}

	/**
	 * 新消息：会话页没在显示时按新消息设置提醒（见notifyNewMessage）。
	 * 透传消息：invite_join_group（被邀请加入球队）存为邀请消息；
	 * accept_join_group（对方同意了邀请）把对方拉进邀请过他的群
	 */
	private class MyCmdMessageListener implements EMEventListener {

		@Override
		public void onEvent(EMNotifierEvent event) {
			// Ordinary new messages only produce a notification. Only command messages go on to
			// the action handling, and every other event type is dropped.
			if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
				notifyNewMessage((EMMessage) event.getData());
				return;
			}
			if (event.getEvent() != EMNotifierEvent.Event.EventNewCMDMessage) {
				return;
			}
			EMMessage message = (EMMessage) event.getData();
			// The cast relies on command events carrying a `CmdMessageBody`.
			String action = ((CmdMessageBody) message.getBody()).action;
			// Missing attributes come back as null. An accept without "groupid" therefore looks up
			// "null/<sender>".
			String groupId = message.getStringAttribute("groupid", null);
			String groupName = message.getStringAttribute("groupname", null);
			String reason = message.getStringAttribute("reason", null);
			if ("invite_join_group".equals(action)) {
				saveInviteMessage(message.getFrom(), groupId, groupName, reason, InviteMesageStatus.BEINVITEED);
			} else if ("accept_join_group".equals(action)) {
				SharedPreferences invitations = appContext.getSharedPreferences(PREFS_GROUP_INVITATIONS, Context.MODE_PRIVATE);
				// Only a pair stored by `saveGroupInvitation` passes. For example, an accept from
				// "u2" naming group "g1" needs the key "g1/u2"; any other sender or group is
				// ignored.
				if (!invitations.getBoolean(groupId + "/" + message.getFrom(), false)) {
					return;
				}
				// The key is removed before the SDK call, so a repeated accept for the same pair
				// is ignored afterwards.
				invitations.edit().remove(groupId + "/" + message.getFrom()).commit();
				try {
					// The single sender is invited into the group, with the message's reason
					// passed along. A failure is only printed.
					EMGroupManager.getInstance().inviteUser(groupId, new String[] { message.getFrom() }, reason);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 收到的消息所在会话的聊天页没在显示时，用系统通知提醒：通知关闭时不提醒，声音和震动按设置，点通知打开该聊天
	 */
	private void notifyNewMessage(EMMessage message) {
		// Group messages belong to the group's conversation (`getTo`), other messages to the
		// sender. A group message from "u2" to group "g1" gives "g1".
		String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		ChatActivity chat = ChatActivity.shownInstance;
		// Nothing is shown when notifications are off in the settings, or when the chat screen
		// recorded as shown is already on this conversation.
		if (!demoModel.getSettingMsgNotification() || (chat != null && username.equals(chat.getToChatUsername()))) {
			return;
		}
		boolean sound = demoModel.getSettingMsgSound();
		boolean vibrate = demoModel.getSettingMsgVibrate();
		// Only text bodies give a preview; any other body shows an empty text.
		String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 with `FLAG_UPDATE_CURRENT` reuses one pending intent and replaces its
		// extras, so tapping opens the chat of the latest message. The defaults mask is 0 when
		// both sound and vibration are off.
		Notification.Builder builder = new Notification.Builder(appContext)
				.setSmallIcon(R.drawable.icon_header)
				.setContentTitle("您有一条新消息")
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(appContext, 0, chatIntent(message, username),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
		if (Build.VERSION.SDK_INT >= 26) {
			// 8.0起声音和震动由通知渠道决定：每种设置组合一个渠道
			String channelId = "new_message_" + sound + "_" + vibrate;
			NotificationChannel channel = new NotificationChannel(channelId, "新消息" + (sound ? " 声音" : "") + (vibrate ? " 震动" : ""),
					NotificationManager.IMPORTANCE_DEFAULT);
			if (!sound) {
				// A new channel plays the default sound unless it is explicitly set to null.
				channel.setSound(null, null);
			}
			channel.enableVibration(vibrate);
			// Creating a channel whose id already exists keeps its earlier sound and vibration,
			// which is why the id encodes both settings.
			manager.createNotificationChannel(channel);
			builder.setChannelId(channelId);
		}
		manager.notify(NEW_MESSAGE_NOTIFY_ID, builder.build());
	}

	/**
	 * 点通知打开的聊天页：和会话列表一样带上对方（或球队）的名称和头像
	 */
	private Intent chatIntent(EMMessage message, String username) {
		// Reads the same name and logo the conversation list shows for this conversation.
		String[] nameLogo = ConversationListFragment.getNameAndLogo(EMChatManager.getInstance().getConversation(username));
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		// `FLAG_ACTIVITY_NEW_TASK` is needed because the intent starts from the application
		// context. Chat type is 2 for group chats and 1 otherwise. The name is put under both
		// "nickName" and "groupName".
		return new Intent(appContext, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("userId", username).putExtra("chatType", group ? 2 : 1)
				.putExtra("nickName", nameLogo[0]).putExtra("groupName", nameLogo[0]).putExtra("logo", nameLogo[1]);
	}

	/**
	 * 获取好友表
	 */
	public synchronized Map<String, EaseUser> getContactList() {
		// Loaded once per login. `reset` nulls it, so the next call reads the new user's table.
		// Callers get the cached map itself, so their changes show up in the cache.
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	/**
	 * 退出登录
	 * 
	 * @param unbindDeviceToken 是否解绑设备token（推送），这里没有推送
	 * @param callback 结果回调
	 */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// The cache and name are cleared only when the SDK reports success. On error both
				// stay, and the callback just gets the error.
				reset();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}
		});
	}

	private synchronized void reset() {
		contactList = null;
		username = null;
	}

	/**
	 * 当前用户资料
	 */
	public class UserProfileManager {

		/**
		 * 后台把本地保存的登录昵称设为聊天昵称
		 */
		public void asyncGetCurrentUserInfo() {
			// Each call starts a new thread. A null or empty stored nickname leaves the chat
			// nickname unchanged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String nick = PropertyPersistanceUtil.getLoginNickName();
					if (!StringUtil.isEmptyOrNull(nick)) {
						EMChatManager.getInstance().updateCurrentUserNick(nick);
					}
				}
			}).start();
		}
	}
}
