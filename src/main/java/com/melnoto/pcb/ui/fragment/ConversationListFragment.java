/*
 * Shows the chat SDK's conversations that hold at least one message, newest first, and opens a
 * group or one-to-one chat page on tap. On every resume, refresh rebuilds the shared
 * conversationList, and the inner adapter reads rows straight from it, so a list position equals
 * an index into that list. getNameAndLogo supplies both the row title and the name and logo passed
 * to the chat page.
 */
package com.melnoto.pcb.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.IntentParamConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天记录：当前用户的会话列表，点击进入聊天页面
 */
public class ConversationListFragment extends Fragment {

	private ListView mListView;
	private TextView mEmptyView;
	private ConversationAdapter mAdapter;
	/**
	 * Shared with ConversationAdapter; only refresh changes it, and it calls notifyDataSetChanged
	 * afterwards.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.core_fragment_conversation, container, false);
		mListView = (ListView) view.findViewById(R.id.core_conv_list);
		mEmptyView = (TextView) view.findViewById(R.id.core_conv_empty);
		mListView.setEmptyView(mEmptyView);
		mAdapter = new ConversationAdapter();
		mListView.setAdapter(mAdapter);
		view.findViewById(R.id.core_conv_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startActivityTeamListNewInvite(getActivity());
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has no header views, so the click position indexes conversationList
				// directly; nameLogo[1] may be null.
				EMConversation conversation = conversationList.get(position);
				String[] nameLogo = getNameAndLogo(conversation);
				if (isGroup(conversation)) {
					ActivityUtil.startActivityChatGroup(getActivity(), IntentParamConst.REQUEST_CHAT,
							conversation.getUserName(), nameLogo[0], nameLogo[1]);
				} else {
					ActivityUtil.startActivityChatSingle(getActivity(), IntentParamConst.REQUEST_CHAT,
							conversation.getUserName(), nameLogo[0], nameLogo[1]);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 重新读取会话列表：有消息的会话，最近的在前
	 */
	public void refresh() {
		// Skips calls made before onCreateView has built the adapter.
		if (mAdapter == null) {
			return;
		}
		conversationList.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Dropping conversations with no messages keeps getLastMessage non-null for the
			// comparator, isGroup and getView.
			if (conversation.getLastMessage() != null) {
				conversationList.add(conversation);
			}
		}
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime();
				long r = rhs.getLastMessage().getMsgTime();
				// Sorts in descending order: a conversation last active at 2000 ms comes before
				// one at 1000 ms, and equal times compare as 0.
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The group check reads the type of the last message, so the conversation must already hold a
	 * message.
	 */
	private static boolean isGroup(EMConversation conversation) {
		return conversation.getLastMessage().getChatType() == EMMessage.ChatType.GroupChat;
	}

	/**
	 * 会话对方的名称和头像：取本地保存的好友或球队，不是好友时取对方消息里带的name和logo，都没有时用id
	 */
	public static String[] getNameAndLogo(EMConversation conversation) {
		// Defaults are the conversation id as the name and a null logo; they stay whenever no
		// lookup below finds anything.
		String[] result = new String[] { conversation.getUserName(), null };
		try {
			if (isGroup(conversation)) {
				GroupInfo group = AppDaoManagerPortal.groupDaoManager().findByPK(conversation.getUserName());
				if (group != null) {
					result[0] = group.getmName();
					result[1] = group.getmLogo();
				}
			} else {
				ContactInfo contact = AppDaoManagerPortal.contactDaoManager().findByPK(conversation.getUserName());
				if (contact != null) {
					result[0] = contact.getmNickName();
					result[1] = contact.getmLogo();
				} else {
					// When the other party is not a saved contact, scans every message it sent
					// that carries a "name" attribute; the loop does not stop early, so the last
					// match in the returned order wins.
					for (EMMessage message : conversation.getAllMessages()) {
						if (conversation.getUserName().equals(message.getFrom()) && message.getStringAttribute("name", null) != null) {
							result[0] = message.getStringAttribute("name", null);
							result[1] = message.getStringAttribute("logo", null);
						}
					}
				}
			}
		} catch (DaoManagerException e) {
			e.printStackTrace();
		}
		return result;
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversationList.size();
		}

		@Override
		public Object getItem(int position) {
			return conversationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no recycled row is given; the views found below are then
				// refilled for this position.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.core_row_conversation, parent, false);
			}
			TextView nameView = (TextView) convertView.findViewById(R.id.core_conv_name);
			TextView messageView = (TextView) convertView.findViewById(R.id.core_conv_message);
			TextView unreadView = (TextView) convertView.findViewById(R.id.core_conv_unread);

			EMConversation conversation = conversationList.get(position);
			nameView.setText(getNameAndLogo(conversation)[0]);
			EMMessage lastMessage = conversation.getLastMessage();
			// Only text bodies are shown, passed through EaseSmileUtils.getSmiledText as spannable
			// text; other message types show an empty line.
			if (lastMessage.getBody() instanceof TextMessageBody) {
				messageView.setText(EaseSmileUtils.getSmiledText(getActivity(),
						((TextMessageBody) lastMessage.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
			} else {
				messageView.setText("");
			}
			int unread = conversation.getUnreadMsgCount();
			if (unread > 0) {
				unreadView.setText(String.valueOf(unread));
				unreadView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so every row keeps the same
				// layout.
				unreadView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}
}
