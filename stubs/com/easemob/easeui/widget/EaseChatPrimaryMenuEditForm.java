// Stand-in for the EaseUI primary input bar: a text field and a send button, built in code
// (no layout of its own); the input menu that holds it handles the send click.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatPrimaryMenuEditForm extends LinearLayout {

	private EditText mEditText;
	Button mSendButton;

	public EaseChatPrimaryMenuEditForm(Context context) {
		super(context);
		build(context);
	}

	public EaseChatPrimaryMenuEditForm(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	private void build(Context context) {
		setOrientation(HORIZONTAL);
		mEditText = new EditText(context);
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mSendButton = new Button(context);
		mSendButton.setText("发送");
		addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null) {
			manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}
}
