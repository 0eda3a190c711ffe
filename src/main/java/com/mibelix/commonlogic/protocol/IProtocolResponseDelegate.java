package com.mibelix.commonlogic.protocol;

import com.mibelix.commonlogic.error.BaseError;

/**
 * Exactly one of these is called per finished request, after the response has been parsed.
 */
public interface IProtocolResponseDelegate {
	/**
	 * the network request success callback
	 * 
	 * @param protocolRequest
	 *            the BaseProtocolRequest instance
	 */
	public void onRequestSuccess(BaseProtocolRequest protocolRequest);

	/**
	 * the network request fail callback
	 * 
	 * @param protocolRequest
	 *            BaseProtocolRequest instance
	 * @param error
	 *            BaseError instance
	 */
	public void onRequestFail(BaseProtocolRequest protocolRequest, BaseError error);
}
