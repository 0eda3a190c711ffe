/*
 * Wraps a DAO failure with the message built as message:tableName(opCode). For example, "dup key",
 * "user" and "insert" give "dup key:user(insert)"; cause and params pass through to BaseException.
 */
package com.mibelix.commonlogic.exception;

public class DaoException extends BaseException {
	
	//lint -save -e631
	
	private static final long serialVersionUID = 4634515068554493998L;

	public DaoException(String tableName, String opCode, String message, Throwable cause, Object...params) {
		super(message + ":" + tableName + "(" + opCode + ")", cause, params);
	}

	public DaoException(String tableName, String opCode, String message, Object...params) {
		super(message + ":" + tableName + "(" + opCode + ")", params);
	}

}
