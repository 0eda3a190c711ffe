/*
 * Requests one page of comments for a published item and hands the parsed list to an
 * ICommentListLogicManagerDelegate. Both constructors start the cursor at "0", and
 * setmExecutorParams can replace it. getRequest builds a request from the current user, publish id
 * and cursor, and the delegate receives the server's cursor with each page.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ICommentListLogicManagerDelegate;

import java.util.List;

public class CommentListProtocolExecutor extends BaseAppProtocolExecutor{
	private static final String TAG = "NewsListProtocolExecutor";
	
	protected String mUserId = null;
	protected String mPublishId = null;
	protected String mCursor = null;
	
	public CommentListProtocolExecutor()
	{
		mCursor = "0";
	}
	
	public CommentListProtocolExecutor(String uid,String id)
	{
		mCursor = "0";
		mUserId = uid;
		mPublishId = id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	
	@Override
	public BaseProtocolRequest getRequest() {
		CommentListProtocolRequest request = new CommentListProtocolRequest(mUserId, mPublishId,mCursor);
		return request;
	}

	/**
	 * Returns true only for a matching request with a delegate. There is no failure branch, so any
	 * parsed response, even an empty one, reaches onRequestListFinish. The count passed is the
	 * size of this page, 0 when the list is null, while the last argument is the server's total.
	 */
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,ProtocolLogicManagerExecutor protocolexecutor) throws DaoManagerException {
		if(request instanceof  CommentListProtocolRequest)
		{
			ICommentListLogicManagerDelegate delegate = (ICommentListLogicManagerDelegate)protocolexecutor.getmLogicManagerDelegate();
			CommentListProtocolResponse response = (CommentListProtocolResponse) request.getmProtocolResponse();
			CommentListProtocolExecutor executor = (CommentListProtocolExecutor)protocolexecutor;
			List<CommentInfo> list = response.getmList();
			if(delegate != null)
			{
				processTaskResponse(list);
				String cursor = response.getmCursor();
				int count = (list == null)?0:list.size();
				delegate.onRequestListFinish(list,cursor,count,response.getmTotalCount());
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Called with each page before the delegate sees it and does nothing here; being public and
	 * non-final, it can be overridden by a subclass.
	 */
	public void processTaskResponse(List<CommentInfo> TaskList) throws DaoManagerException {
		
	}
	
	/**
	 * Changes only the cursor and keeps the publish id.
	 */
	public void setmExecutorParams(String cursor)
	{
		mCursor = cursor;
	}
	
	/**
	 * Switches publish id and cursor together, e.g. ("42", "0") to read another item starting from
	 * the same cursor the constructors use.
	 */
	public void setmExecutorParams(String id,String cursor)
	{
		mPublishId = id;
		mCursor = cursor;
	}
}
