/*
 * Renders one text chat message as a list row. It picks the sent or received bubble layout and
 * fills it with the message text converted into smiley spans. For sent messages it shows the send
 * status; for received messages it acknowledges that they were read. A message that carries both
 * publish_id and publish_type attributes has its carriage returns turned into line breaks, and a
 * tap on its bubble opens a matching detail screen. onUpdateView refreshes the whole list through
 * the adapter.
 */
package com.melnoto.pcb.ui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.exceptions.EaseMobException;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.util.ActivityUtil;

public class EaseChatRowText extends EaseChatRow{

	private TextView contentView;
	
	public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
	}

	@Override
    protected void onInflatView() {
		// Any direction other than RECEIVE falls to the sent layout.
		inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ?
				R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
	}

	@Override
	protected void onFindViewById() {
		contentView = (TextView) findViewById(R.id.tv_chatcontent);
	}

	@Override
	public void onSetUpView() {
		// The cast assumes this row is used only for text-bodied messages; another body type would
		// throw ClassCastException.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		String text = txtBody.getMessage();
        String publishId = message.getStringAttribute("publish_id",null);
        String publishType =  message.getStringAttribute("publish_type",null);
        // Runs only when both attributes are non-empty. For example, "a\rb" then shows as two
        // lines. Other messages keep their text unchanged.
        if(!StringUtil.isEmptyOrNull(publishId)&&!StringUtil.isEmptyOrNull(publishType)){
        	text = text.replace("\r", "\n");
        }
        // EaseSmileUtils turns the text into a Spannable with emoticon spans. Passing
        // BufferType.SPANNABLE keeps those spans in the TextView.
        Spannable span = EaseSmileUtils.getSmiledText(context, text);
        // 设置内容
        contentView.setText(span, TextView.BufferType.SPANNABLE);
        handleTextMessage();
	}
	
	
	protected void handleTextMessage() {
		if (message.direct == EMMessage.Direct.SEND) {
			// Sent messages register the send callback on every setup, then switch views by
			// status. SUCCESS hides both views, FAIL shows only the status view, and INPROGRESS
			// and CREATE show only the progress bar.
			setMessageSendCallback();
			switch (message.status) {
			case SUCCESS: // 发送成功
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			case CREATE: // 准备发送
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			// Any other status leaves both views as they were.
			default:
				break;
			}
		} else {
			// A read receipt is sent only for one-to-one chat messages that are not yet acked.
			// Group messages are never acked here.
			if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					// The flag is set only after the ack call returns without an exception. On
					// EaseMobException it stays false, so the next setup of this row tries again.
					message.isAcked = true;
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onUpdateView() {
		// Refreshes the whole list, not just this row.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onBubbleClick() {
		// A tap acts only on messages that carry both publish attributes. A type that matches none
		// of the constants below does nothing.
		if(message!=null){
			 String publishId = message.getStringAttribute("publish_id",null);
		     String publishType =  message.getStringAttribute("publish_type",null);
		     if(!StringUtil.isEmptyOrNull(publishId)&&!StringUtil.isEmptyOrNull(publishType)){
		    	 // Each branch builds a fresh info object that holds only publishId and passes it
		    	 // to TempDataUtil. It then opens a detail screen with the subject read back from
		    	 // that object and true as the last argument. This constant leads to the personal
		    	 // detail screen.
		    	 if("\u4e2a\u4eba\u7ea6\u6218".equals(publishType)){
		    		 ArticleInfo warinfo = new ArticleInfo();
		    		 warinfo.setmId(publishId);
		    		 TempDataUtil.getInstance().setmWarRowTempInfo(warinfo);
		    		 ActivityUtil.startActivityWarDetailPersonal(context, warinfo.getmSubject(), warinfo.getmId(), true);
		    	 }else if("\u7403\u961f\u6311\u6218".equals(publishType)||"\u7403\u961f\u7ea6\u6218".equals(publishType)){
		    		 ArticleInfo warinfo = new ArticleInfo();
		    		 warinfo.setmId(publishId);
		    		 TempDataUtil.getInstance().setmWarRowTempInfo(warinfo);
		    		 ActivityUtil.startActivityWarDetailTeam(context, warinfo.getmSubject(), warinfo.getmId(), true);
		    	 }else if("\u9650\u9ad8\u7bee\u7403\u8d5b\u4e8b".equals(publishType)||"\u5927\u5b66\u7bee\u7403\u8d5b\u4e8b".equals(publishType)){
		    		 RaceInfo rinfo = new RaceInfo();
		    		 rinfo.setmId(publishId);
		    		 TempDataUtil.getInstance().setmRaceRowTempInfo(rinfo);
		    		 ActivityUtil.startActivityRaceDetail(context, publishType,rinfo.getmSubject(), rinfo.getmId(), true);
		    	 }else if("\u540c\u57ce\u79ef\u5206\u8d5b".equals(publishType)){
		    		 RaceInfo rinfo = new RaceInfo();
		    		 rinfo.setmId(publishId);
		    		 TempDataUtil.getInstance().setmRaceRowTempInfo(rinfo);
		    		 ActivityUtil.startActivityRaceDetail(context, publishType,rinfo.getmSubject(), rinfo.getmId(), true);
		    	 }else if("\u7403\u961f\u8d5b\u4e8b".equals(publishType)){
		    		 RaceInfo rinfo = new RaceInfo();
		    		 rinfo.setmId(publishId);
		    		 TempDataUtil.getInstance().setmRaceRowTempInfo(rinfo);
		    		 ActivityUtil.startActivityRaceDetail(context, publishType,rinfo.getmSubject(), rinfo.getmId(), true);
		    	 }
		     }
		}
	}

}
