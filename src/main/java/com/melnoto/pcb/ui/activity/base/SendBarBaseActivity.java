/*
 * Activity base with a chat-style input bar. onCreate finds the input menu, sets it up and routes
 * each send action to sendTextMessage, which is empty here and is overridden by subclasses.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.widget.EaseChatInputMenuEditText;
import com.melnoto.pcb.R;

public abstract	class SendBarBaseActivity extends BaseKeyboardActivity {

	protected EaseChatInputMenuEditText inputMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		inputMenu = (EaseChatInputMenuEditText)findViewById(R.id.input_menu);
		
		inputMenu.init(null);
		// Press-to-speak touches return false and big emoji clicks do nothing, so only text
		// sending is handled.
		inputMenu.setChatInputMenuListener(new EaseChatInputMenuEditText.ChatInputMenuListener() {
			
			@Override
			public void onSendMessage(String content) {
			
				// Passes the content on as given, with no empty check here.
				sendTextMessage(content);
			}
			
			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				return false;
			}
			
			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
				
			}
		});
	}
	
	/**
	 * handler user click send button on keyboard
	 * 发送消息
	 * 
	 * @param content
	 *            message content
	 */
	protected void sendTextMessage(String content) {
	}






}
