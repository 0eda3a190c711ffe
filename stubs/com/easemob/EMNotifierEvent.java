// Stand-in for the Easemob IM SDK notifier event: what EMEventListener.onEvent receives; the data
// is the EMMessage concerned (the received copy, or for a read ack the sender's own message).
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		/** 收到聊天消息 */
		EventNewMessage,
		/** 收到透传（命令）消息 */
		EventNewCMDMessage,
		/** 对方已读自己发出的消息 */
		EventReadAck
	}

	private final Event mEvent;
	private final Object mData;

	public EMNotifierEvent(Event event, Object data) {
		mEvent = event;
		mData = data;
	}

	public Event getEvent() {
		return mEvent;
	}

	public Object getData() {
		return mData;
	}
}
