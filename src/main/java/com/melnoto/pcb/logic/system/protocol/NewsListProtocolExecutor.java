/*
 * Fetches one page of news items. Filter fields are set through the constructor and setters, then
 * getRequest packs them into a NewsListProtocolRequest. On reply, the parsed list first goes
 * through the processTaskResponse hook, then to the delegate with the next cursor, the item count
 * and the server total. processSuccessResponse returns true only when a delegate exists.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.INewsListLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.util.List;

public class NewsListProtocolExecutor extends BaseAppProtocolExecutor {
	
	private static final String TAG = "NewsListProtocolExecutor";
	
	protected String mUserId = null;
	protected String mPublishType = null;
	protected String mKeyword = null;
	private String mProvince = null;
	private String mCity = null;
	/**
	 * The cursor starts at "0" for the first page. Callers move it forward with the cursor setters
	 * between requests.
	 */
	protected String mCursor = "0";
	private String mSearchArea = null;
	
	
	
	public NewsListProtocolExecutor()
	{
		super();
	}
	
	public NewsListProtocolExecutor(String uid,String publish_type)
	{
		super();
		mUserId = uid;
		mPublishType = publish_type;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		NewsListProtocolRequest request = new NewsListProtocolRequest(this.mUserId, this.mPublishType, this.mKeyword, this.mProvince,this.mCity,this.mSearchArea, this.mCursor);
		return request;
	}


	@Override
	public String getListKey() {
		return null;
	}


	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		boolean ret = false;
		if (request instanceof NewsListProtocolRequest)
		{
			
			INewsListLogicManagerDelegate delegate 
				= (INewsListLogicManagerDelegate)executor.getmLogicManagerDelegate();
			
			NewsListProtocolResponse response 
				= (NewsListProtocolResponse)(request.getmProtocolResponse());
			
			NewsListProtocolExecutor newsExecutor = (NewsListProtocolExecutor)executor;
			
			List<NewsInfo> recordList = response.getmList();
			
			if (delegate != null)
			{
				// The hook runs before the delegate and only when one exists. If it throws
				// DaoManagerException, the exception propagates and the delegate is never called.
				this.processTaskResponse(recordList);
				// The count is the number of items actually received, or 0 when the list is null
				// on an empty reply. For example, 10 items out of a server total of 37 gives
				// (list, cursor, 10, 37).
				delegate.onRequestListFinish(recordList,response.getmCursor(),recordList!=null?recordList.size():0, response.getmTotalCount());
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Empty hook that subclasses can override to act on the page; the list passed in may be null.
	 */
	public void processTaskResponse( List<NewsInfo> TaskList ) throws DaoManagerException
	{
	}
	
	public void setmExecutorParams(String cursor)
	{
		this.mCursor = cursor;
	}
	
	public void setmExecutorParams(String publishType,String cursor)
	{
		this.mPublishType = publishType;
		this.mCursor = cursor;
	}
	
	/**
	 * The request drops empty or null region values, so passing null removes that filter from the
	 * next request.
	 */
	public void setmExecutorParamsByRegoin(String province,String city,String searchArea)
	{
		this.mProvince = province;
		this.mCity = city;
		this.mSearchArea = searchArea;
	}
	
	public void setmExecutorParamsByKeyword(String Keyword)
	{
		this.mKeyword = Keyword;
	}
}
