/*
 * Abstract base for business-layer JSON protocol responses; it adds only a serialization version
 * identifier.
 */
package com.mibelix.businesslogic.base.protocol;

import com.mibelix.commonlogic.protocol.BaseProtocolJsonResponse;

public abstract class BaseBusinessProtocolJsonResponse extends BaseProtocolJsonResponse {

	private static final long serialVersionUID = -933245565554407402L;
}
