/*
 * Shows one chat conversation and sends text messages into it. initParams reads the target id and
 * chat type from the intent, uses groupId instead of the user id for group chats, and binds the
 * list to a MessageAdapter that rebuilds its rows from the conversation on each refresh. While
 * resumed, the activity listens for SDK events and marks the conversation read when new messages
 * for it arrive. Messages whose sending failed are kept by the adapter and listed after the
 * conversation's own messages.
 */
package com.melnoto.pcb.ui.activity.chat;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mibelix.utils.StringUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.widget.EaseChatInputMenuEditForm;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseActivity;
import com.melnoto.pcb.ui.widget.chatrow.EaseChatRowText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：单聊（对方用户id）或群聊（chatType为2，群id）
 */
public class ChatActivity extends BaseActivity implements EMEventListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
	 * older page being destroyed does not clear a newer one.
	 */
	public static ChatActivity activityInstance;
	// 正在显示的聊天页（onResume到onPause），它的会话不再提醒新消息
	public static ChatActivity shownInstance;

	// 单聊为对方用户id，群聊为群id
	private String toChatUsername;
	private int chatType;
	private String mNickName;
	private String mGroupName;

	private ListView mListView;
	private MessageAdapter mAdapter;
	private EaseChatInputMenuEditForm inputMenu;
	private EMConversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
	}

	@Override
	protected String getActivityTitle() {
		return chatType == EaseConstant.CHATTYPE_GROUP ? mGroupName : mNickName;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.core_activity_chat;
	}

	@Override
	protected void initParams() {
		toChatUsername = getIntentString(EaseConstant.EXTRA_USER_ID);
		// Falls back to single chat when the extra is absent.
		chatType = getIntentInteger(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		mNickName = getIntentString("nickName");
		mGroupName = getIntentString("groupName");
		// groupId replaces the user id only for group chats with a non-empty groupId; otherwise
		// the user id extra stays the target.
		if (chatType == EaseConstant.CHATTYPE_GROUP && !StringUtil.isEmptyOrNull(getIntentString("groupId"))) {
			toChatUsername = getIntentString("groupId");
		}

		// Must come before the adapter is used, because MessageAdapter.notifyDataSetChanged reads
		// this conversation.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		mListView = (ListView) findViewById(R.id.core_chat_list);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);

		inputMenu = (EaseChatInputMenuEditForm) findViewById(R.id.core_chat_input);
		inputMenu.init(null);
		inputMenu.setChatInputMenuListener(new EaseChatInputMenuEditForm.ChatInputMenuListener() {

			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unhandled; no voice input is handled here.
				return false;
			}

			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 新到的消息在会话里，回到页面时刷新并标为已读
		refreshSelectLast();
		conversation.markAllMessagesAsRead();
		// Registering here and unregistering in onPause limits events to the time the page is
		// visible.
		EMChatManager.getInstance().registerEventListener(this);
		shownInstance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		// The identity check keeps a page from clearing shownInstance when another chat page is
		// now shown.
		if (shownInstance == this) {
			shownInstance = null;
		}
	}

	/**
	 * 页面显示时收到本会话的新消息：刷新列表并标为已读
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only new-message events are handled; every other event returns at once.
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// Group messages are matched by their target group id and single chats by their sender,
		// which is how toChatUsername was chosen.
		String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
		if (toChatUsername != null && toChatUsername.equals(username)) {
			// The list update is posted to the UI thread, because adapters and list views must
			// change there.
			runOnUiThread(new Runnable() {
				public void run() {
					refreshSelectLast();
					conversation.markAllMessagesAsRead();
				}
			});
		}
	}

	/**
	 * 本页的会话：单聊为对方用户id，群聊为群id
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	/**
	 * 发送文本消息
	 */
	protected void sendTextMessage(String content) {
		// Null, empty or whitespace-only text sends nothing; for example "  " trims to length 0.
		if (StringUtil.isEmptyOrNull(content) || content.trim().length() == 0) {
			return;
		}
		// Built as a text message to toChatUsername; for groups the chat type is switched before
		// sending.
		final EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.status = EMMessage.Status.INPROGRESS;
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Success only redraws the rows; it does not scroll.
				refreshOnUiThread();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						// The contains check keeps a message from being listed twice when both
						// this callback and the check after sendMessage add it.
						if (!mAdapter.mFailedMessages.contains(message)) {
							mAdapter.mFailedMessages.add(message);
						}
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
		// 发送失败的消息不进会话，也留在列表里显示失败
		if (message.status == EMMessage.Status.FAIL && !mAdapter.mFailedMessages.contains(message)) {
			// Catches a failure already recorded in the status by the time sendMessage returns.
			mAdapter.mFailedMessages.add(message);
		}
		// Scrolls to the newest row so the message just sent is visible.
		refreshSelectLast();
	}

	private void refreshOnUiThread() {
		runOnUiThread(new Runnable() {
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void refreshSelectLast() {
		// Rebuilds the rows first, so the count below reflects the latest messages; with no rows,
		// no selection is made.
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() > 0) {
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	}

	/**
	 * 消息列表：会话中的消息，加上本次发送失败的消息
	 */
	private class MessageAdapter extends BaseAdapter {

		private List<EMMessage> mMessages = new ArrayList<EMMessage>();
		/**
		 * Entries are never removed. A message is shown only while its status is FAIL, so one that
		 * later succeeds drops out of this part of the list.
		 */
		private List<EMMessage> mFailedMessages = new ArrayList<EMMessage>();

		@Override
		public void notifyDataSetChanged() {
			// Failed messages are added after the conversation's messages in the order they
			// failed; 10 stored and 2 still failed give 12 rows.
			mMessages = conversation.getAllMessages();
			for (EMMessage message : mFailedMessages) {
				if (message.status == EMMessage.Status.FAIL) {
					mMessages.add(message);
				}
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call; convertView is not reused.
			return new EaseChatRowText(ChatActivity.this, mMessages.get(position), position, this);
		}
	}
}
