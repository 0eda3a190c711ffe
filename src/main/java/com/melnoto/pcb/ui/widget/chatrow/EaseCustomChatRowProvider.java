package com.melnoto.pcb.ui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/**
 * message adapter扩展的MessageList provider
 * 
 */
public interface EaseCustomChatRowProvider {
	/**
	 * 返回新的view type的个数，请确保从0开始
	 */
	public int getCustomChatRowTypeCount();
	
	/**
	 * 得到消息的类型
	 * 
	 * @param message
	 */
	public int getCustomChatRowType(EMMessage message);
	
	/**
	 * 通过消息类型得到新的ChatRow
	 * 
	 * @param message
	 * @param position
	 * @param adapter
	 */
	public EaseChatRow getCustomChatRow(EMMessage message, int position,BaseAdapter adapter);
}
