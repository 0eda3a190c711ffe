// Stand-in for the EaseUI input bar of a send bar screen: the same text field and send button;
// a send click passes the text to the listener and then clears the field.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EaseChatInputMenuEditText extends EaseChatInputMenuEditForm {

	public EaseChatInputMenuEditText(Context context) {
		super(context);
	}

	public EaseChatInputMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean clearsAfterSend() {
		return true;
	}
}
