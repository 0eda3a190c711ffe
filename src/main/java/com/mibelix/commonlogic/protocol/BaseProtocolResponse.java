/*
 * Holds a response's raw body, headers and error, and runs parsing in a fixed order of steps that
 * subclasses define.
 */
package com.mibelix.commonlogic.protocol;

import com.mibelix.commonlogic.error.BaseError;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.http.Header;

public abstract class BaseProtocolResponse implements Serializable {
	private static final long serialVersionUID = 4360714343895592506L;

	protected ByteBuffer mResponseData;

	protected Header[] mHeaders;

	protected BaseError mError;

	public void setmResponseData(ByteBuffer mResponseData) {
		this.mResponseData = mResponseData;
	}

	public void setmHeaders(Header[] mHeaders) {
		this.mHeaders = mHeaders;
	}

	public Header[] getmHeaders() {
		return mHeaders;
	}

	public void parseResponseData() {
		// The raw buffer is dropped right after the structure step, so the common and business
		// steps must work from what that step stored.
		parseDataStruct();
		mResponseData = null;

		parseDataCommon();

		parseDataBusiness();
	}

	public void parseResponseError() {
		// The boolean result of parseError() is ignored.
		parseError();
	}

	protected abstract void parseDataStruct();

	protected abstract void parseDataCommon();

	protected abstract void parseDataBusiness();

	protected abstract boolean parseError(); // error structure parse

	public BaseError getmError() {
		return mError;
	}

	public void setmError(BaseError mError) {
		this.mError = mError;
	}
}
