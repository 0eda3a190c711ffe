// Stand-in for the Easemob IM SDK message body base: what EMMessage.addBody/getBody hold.
package com.easemob.chat;

public abstract class MessageBody {
}
