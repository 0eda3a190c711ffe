// Stand-in for the Easemob IM SDK checked exception: thrown by the chat service calls that
// the app wraps in try/catch (contacts, groups, read acks).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
