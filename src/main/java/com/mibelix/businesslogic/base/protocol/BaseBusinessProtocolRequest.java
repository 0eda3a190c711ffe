/*
 * Abstract base for business protocol requests whose typed response extends
 * BaseBusinessProtocolJsonResponse. It sends requests as GET and expects JSON replies, and
 * subclasses may override either choice.
 */
package com.mibelix.businesslogic.base.protocol;

import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.foundation.network.NetworkRequest;

public abstract class BaseBusinessProtocolRequest<T extends BaseBusinessProtocolJsonResponse> extends BaseProtocolRequest<T> {
	
	@Override
	public NetworkRequest.HttpMethod getHttpMethod() {
		return NetworkRequest.HttpMethod.GET;
	}	

	@Override
	public NetworkRequest.ResponseType getResponseType() {
		return NetworkRequest.ResponseType.JSON;
	}
}
