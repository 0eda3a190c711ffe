/*
 * Base activity that, after the parent's onCreate, finds the input menu view, initialises it with
 * null and passes each sent text to sendTextMessage. Voice-button touches return false and
 * big-expression clicks do nothing. Subclasses get their send behaviour by overriding
 * sendTextMessage.
 */
package com.melnoto.pcb.ui.activity.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.widget.EaseChatInputMenuEditForm;
import com.melnoto.pcb.R;

public abstract class SendFormBaseActivity extends BaseActivity {

	protected EaseChatInputMenuEditForm inputMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		inputMenu = (EaseChatInputMenuEditForm) findViewById(R.id.input_menu);
		inputMenu.init(null);
		inputMenu.setChatInputMenuListener(new EaseChatInputMenuEditForm.ChatInputMenuListener() {

			@Override
			public void onSendMessage(String content) {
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
	 * Empty here, so text sent from the menu has no effect unless a subclass overrides this
	 * method.
	 */
	protected void sendTextMessage(String content) {

	}

}
