/*
 * Checked exception carrying an optional array of context values next to the message and cause.
 */
package com.mibelix.commonlogic.exception;

/**
 * 框架的受检异常基类，params为出错时的相关参数
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = -5812094350725471358L;

	protected Object[] mParams;

	public BaseException(String message, Throwable cause, Object... params) {
		super(message, cause);
		mParams = params;
	}

	public BaseException(String message, Object... params) {
		super(message);
		mParams = params;
	}

	/**
	 * Java prefers this non-varargs constructor for (message, cause), so mParams stays null. The
	 * varargs forms give an empty array when no params are passed.
	 */
	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
