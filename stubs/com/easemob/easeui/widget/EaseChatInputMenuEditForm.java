// Stand-in for the EaseUI input menu of a text form: holds the primary bar (text field and send
// button); a send click passes the text to the listener and leaves it in the field, since the
// form screen re-renders it and submits it later.
package com.easemob.easeui.widget;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.easeui.domain.EaseEmojicon;

public class EaseChatInputMenuEditForm extends LinearLayout {

	public interface ChatInputMenuListener {
		void onSendMessage(String content);

		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		void onBigExpressionClicked(EaseEmojicon emojicon);
	}

	private EaseChatPrimaryMenuEditForm mPrimaryMenu;
	private ChatInputMenuListener mListener;
	private List<EaseEmojicon> mEmojicons;

	public EaseChatInputMenuEditForm(Context context) {
		super(context);
		build(context);
	}

	public EaseChatInputMenuEditForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	private void build(Context context) {
		setOrientation(VERTICAL);
		mPrimaryMenu = new EaseChatPrimaryMenuEditForm(context);
		addView(mPrimaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mPrimaryMenu.mSendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mPrimaryMenu.getEditText().getText().toString();
				if (mListener != null) {
					mListener.onSendMessage(content);
				}
				if (clearsAfterSend()) {
					mPrimaryMenu.getEditText().setText("");
				}
			}
		});
	}

	/** 表情列表（可为 null）；没有表情面板，只保存 */
	public void init(List<EaseEmojicon> emojicons) {
		mEmojicons = emojicons;
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		mListener = listener;
	}

	public EaseChatPrimaryMenuEditForm getPrimaryMenu() {
		return mPrimaryMenu;
	}

	protected boolean clearsAfterSend() {
		return false;
	}
}
