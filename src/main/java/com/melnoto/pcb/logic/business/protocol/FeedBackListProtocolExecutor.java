/*
 * Fetches a page of feedback entries. The fields hold user id, publish id and cursor, and
 * getRequest builds a FeedBackListProtocolRequest from them. processSuccessResponse takes the
 * CommentListProtocolResponse, passes its list to processTaskResponse, then reports the list,
 * cursor, page size and total to the ICommentListLogicManagerDelegate. The setmExecutorParams
 * overloads change the cursor, and optionally the publish id, between page requests.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ICommentListLogicManagerDelegate;

import java.util.List;

/**
 * 
 * 反馈列表
 * 
 * 
 */
public class FeedBackListProtocolExecutor extends BaseAppProtocolExecutor {
	private final static String TAG = "FeedBackListProtocolExecutor";
	protected String mUserId = null;// 用户id
	protected String mPublishId = null;// 发布id
	/**
	 * "0" is the cursor used until setmExecutorParams supplies another one.
	 */
	protected String mCursor = "0"; // 游标

	public FeedBackListProtocolExecutor() {

	}

	public FeedBackListProtocolExecutor(String uid) {
		this.mUserId = uid;
	}

	public FeedBackListProtocolExecutor(String uid, String pid) {
		this.mUserId = uid;
		this.mPublishId = pid;
	}

	@Override
	public String getListKey() {
		return null;
	}

	// * 获取请求对象

	public BaseProtocolRequest getRequest() {
		FeedBackListProtocolRequest<CommentListProtocolResponse> request = new FeedBackListProtocolRequest<CommentListProtocolResponse>(
				mUserId, mPublishId, mCursor);
		return request;
	}

	public boolean processSuccessResponse(
			BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
			throws DaoManagerException {
		// Stays false unless the request type matches and a delegate exists; with a null delegate
		// the list is not passed to processTaskResponse either.
		boolean res = false;
		if (protocolRequest instanceof FeedBackListProtocolRequest<?>) {
			ICommentListLogicManagerDelegate delegate = (ICommentListLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			CommentListProtocolResponse response = (CommentListProtocolResponse) protocolRequest
					.getmProtocolResponse();
			FeedBackListProtocolExecutor executor = (FeedBackListProtocolExecutor) protocolLogicManagerExecutor;
			List<CommentInfo> list = response.getmList();
			if (delegate != null) {
				// Runs before the delegate callback, so anything it does to the list is already
				// done when the delegate receives it; the body is empty in this class.
				processTaskResponse(list);
				// The page size is the list length, or 0 when the response list is null.
				delegate.onRequestListFinish(list, response.getmCursor(),
						list == null ? 0 : list.size(), response.getmTotalCount());
				res = true;
			}
		}

		return res;
	}

	/**
	 * 处理任务响应
	 */

	public void processTaskResponse(List<CommentInfo> TaskList)
			throws DaoManagerException {

	}

	/**
	 * 执行器参数
	 */
	public void setmExecutorParams(String cursor) {
		// Keeps the user id and publish id, so the next getRequest asks for the following page of
		// the same feedback list.
		mCursor = cursor;
	}

	/**
	 * 执行器参数
	 */
	public void setmExecutorParams(String pubid, String cursor) {
		// Switches to another publish id and cursor while keeping the user id.
		mPublishId = pubid;
		mCursor = cursor;
	}

}
