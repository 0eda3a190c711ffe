/*
 * Serializable pair of an error code and a message, with both fields open to subclasses.
 */
package com.mibelix.commonlogic.error;

import java.io.Serializable;

/**
 * 错误对象：错误码与错误信息，经Bundle传递，须可序列化
 */
public class BaseError implements Serializable {

	private static final long serialVersionUID = -2406420329395376442L;

	protected int mErrorCode;

	protected String mErrorMsg;

	public int getmErrorCode() {
		return mErrorCode;
	}

	public void setmErrorCode(int mErrorCode) {
		this.mErrorCode = mErrorCode;
	}

	public String getmErrorMsg() {
		return mErrorMsg;
	}

	public void setmErrorMsg(String mErrorMsg) {
		this.mErrorMsg = mErrorMsg;
	}

	@Override
	public String toString() {
		// Uses the runtime class name, so subclasses print their own name. For example, code 404
		// and "Not found" give "BaseError errorCode:404, errorMsg:Not found", and unset fields
		// print 0 and null.
		return String.format("%s errorCode:%d, errorMsg:%s", getClass().getSimpleName(), mErrorCode, mErrorMsg);
	}
}
