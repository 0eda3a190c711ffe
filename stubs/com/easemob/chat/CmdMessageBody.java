// Stand-in for the Easemob IM SDK command (pass-through) message body: an action name the
// receiving client acts on; command messages are not kept in conversations.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

	public final String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
