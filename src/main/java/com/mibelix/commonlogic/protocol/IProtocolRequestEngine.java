package com.mibelix.commonlogic.protocol;

import org.apache.http.client.CookieStore;

/**
 * The id returned by sendRequest is a long, while cancelRequest takes an int.
 */
public interface IProtocolRequestEngine {
	/**
	 * send network request
	 * 
	 * @param request
	 *            the BaseProtocolRequest instance
	 * @return the id of this request
	 */
	public long sendRequest(BaseProtocolRequest request);

	/**
	 * cancel a request by request id
	 * 
	 * @param requestId
	 *            the id of this request
	 * @param delegate
	 *            IProtocolResponseDelegate instance
	 */
	public void cancelRequest(int requestId, IProtocolResponseDelegate delegate);

	/**
	 * cancel all the network request
	 */
	public void cancelAllRequest();

	/**
	 * set the http cookie for next request
	 * 
	 * @param cookieStore
	 */
	public void setCookie(CookieStore cookieStore);

	/**
	 * clean all the cookie of request
	 */
	public void cleanAllCookie();

	/**
	 * set the timeout of limitation for one request
	 * 
	 * @param seconds
	 */
	public void setTimeout(int seconds);
	
	/**
	 * set UserAgent
	 * @param userAgent
	 */
	public void setUserAgent(String userAgent);
}
