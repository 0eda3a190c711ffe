// Stand-in for the EaseUI constants class (the app's Constant extends it): the chat screen's
// intent keys, with the values ActivityUtil puts into the ChatActivity intent.
package com.easemob.easeui;

public class EaseConstant {

	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
}
