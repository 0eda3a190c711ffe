/*
 * Mutable value object for one HTTP request, holding the method, response type, id, URL, headers,
 * content type, parameters and outcome listener behind plain accessors.
 */
package com.mibelix.foundation.network;

import org.apache.http.Header;

/**
 * 该类表示一次网络请求对应的Request
 */
public class NetworkRequest {
	
	public enum HttpMethod {
		GET,
		POST
	}
	
	public enum ResponseType {
		STRING,
		JSON,
		BINARY
	}
	
	/**
	 * Fields are package-private, so other classes in this package can read or write them without
	 * the accessors.
	 */
	HttpMethod mHttpMethod;
	
	ResponseType mResponseType;
	
	long mRequestId;
	
	String mUrl;
	
	Header[] mHeaders;
	
	String mContentType;
	
	NetworkRequestParams mRequestParams;
	
	/**
	 * The listener's methods receive this request along with either the response headers and data,
	 * or the error, status code and message.
	 */
	INetworkEngineDelegate mDelegate = null;
	

	public HttpMethod getmHttpMethod() {
		return mHttpMethod;
	}

	public void setmHttpMethod(HttpMethod mHttpMethod) {
		this.mHttpMethod = mHttpMethod;
	}

	public ResponseType getmResponseType() {
		return mResponseType;
	}

	public void setmResponseType(ResponseType mResponseType) {
		this.mResponseType = mResponseType;
	}

	public long getmRequestId() {
		return mRequestId;
	}

	public void setmRequestId(long mRequestId) {
		this.mRequestId = mRequestId;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public Header[] getmHeaders() {
		return mHeaders;
	}

	/**
	 * The array is stored by reference, so later changes to it by the caller show up in the
	 * request.
	 */
	public void setmHeaders(Header[] mHeaders) {
		this.mHeaders = mHeaders;
	}

	public String getmContentType() {
		return mContentType;
	}

	public void setmContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	public NetworkRequestParams getmRequestParams() {
		return mRequestParams;
	}

	public void setmRequestParams(NetworkRequestParams mRequestParams) {
		this.mRequestParams = mRequestParams;
	}

	public INetworkEngineDelegate getmDelegate() {
		return mDelegate;
	}

	public void setmDelegate(INetworkEngineDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

}
