// Stand-in for the Easemob IM SDK text message body: the text of a TXT message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String mMessage;

	public TextMessageBody(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
