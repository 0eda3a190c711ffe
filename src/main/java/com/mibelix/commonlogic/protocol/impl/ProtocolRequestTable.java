package com.mibelix.commonlogic.protocol.impl;

import com.mibelix.commonlogic.protocol.BaseProtocolRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide table of in-flight protocol requests keyed by request id; the map is static, so
 * every instance shares it.
 */
final class ProtocolRequestTable 
{
	/**
	 * Unsynchronized lazy creation; callers from several threads may each build an instance,
	 * though all see the same static map.
	 */
	public static ProtocolRequestTable getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ProtocolRequestTable();
		}
		
		return mInstance;
	}	
	
	
	/**
	 * save the request into map table
	 * @param aRequest 
	 */
	public void saveRequest(BaseProtocolRequest aRequest)
	{
		// A request with an id already present replaces the earlier entry.
		mReqeustMap.put(aRequest.getmRequestId(), aRequest);
	}
	
	
	/**
	 * find a request by it's id
	 * @param aId
	 * @return the requst if found
	 */
	public BaseProtocolRequest findRequest(long aId)
	{
		// Returns null when no request has this id.
		return mReqeustMap.get(aId);
	}
	
	
	/**
	 * delete the request from the map table
	 * @param aId
	 */
	public void deleteRequest(long aId)
	{
		mReqeustMap.remove(aId);
	}	
	
	
	/**
	 * delete all the request, can be called only if the manager quit
	 */
	public void deleteAllRequest()
	{
		mReqeustMap.clear();
	}
	
	
	private static Map<Long, BaseProtocolRequest> mReqeustMap = new HashMap<Long, BaseProtocolRequest>();
	private static ProtocolRequestTable mInstance = null;
}
