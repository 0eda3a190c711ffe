/*
 * Builds a paged request for a race's news article list and hands the parsed reply to an
 * article-list delegate. The uid and race id come from the two-argument constructor. The cursor
 * starts at "0" and can be replaced through setmExecutorParams before getRequest runs, which is
 * how a later page is fetched. On a reply, processSuccessResponse gives the delegate the list, the
 * next cursor, the item count and the server's total.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;

import java.util.List;

public class RaceNewsListProtocolExecutor extends BaseAppProtocolExecutor {
	private static final String TAG = "RaceNewsListProtocolExecutor";

	protected String mUid = null;
	protected String mRaceId = null;
	/**
	 * Starts at "0" for the first page, and getRequest reads it at build time, so a new cursor has
	 * to be set before the request is built.
	 */
	protected String mCursor = "0";

	public RaceNewsListProtocolExecutor()
	{
		super();
	}

	public RaceNewsListProtocolExecutor(String uid,String race_id)
	{
		super();
		mUid = uid;
		mRaceId = race_id;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {

		return new RaceNewsListProtocolRequest<>(mUid, mRaceId,mCursor);

	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException 
	{
		boolean result = false;
		// Replies for any other request type are ignored, and the method returns false.
		if (request instanceof RaceNewsListProtocolRequest) {
			IArticleListLogicManagerDelegate delegate = (IArticleListLogicManagerDelegate) protocolLogicManagerExecutor.getmLogicManagerDelegate();
			AriticleListBaseProtocolResponse response = (AriticleListBaseProtocolResponse) request.getmProtocolResponse();
			RaceNewsListProtocolExecutor executor = (RaceNewsListProtocolExecutor)protocolLogicManagerExecutor;
			List<ArticleInfo> list = response.getmList();
			// With no delegate, processTaskResponse is skipped, nothing is reported and false is
			// returned.
			if (delegate != null) 
			{
				this.processTaskResponse(list);
				String cursor = response.getmCursor();
				int total_count = response.getmTotalCount();
				// A null list counts as zero items instead of failing, so a three-item page
				// reports 3 here beside the server's total.
				int current_count = 0;
				if (list != null) {
					current_count = list.size();
				}
				delegate.onRequestListFinish(list, cursor, current_count, total_count);
				result = true;
			} 
		}
		return result;
	}

	public void setmExecutorParams(String cursor)
	{
		mCursor = cursor;
	}

	/**
	 * Empty hook that runs with each page before the delegate is told; a subclass can override it
	 * to act on the list.
	 */
	public void processTaskResponse(List<ArticleInfo> TaskList)	throws DaoManagerException 
	{
	}

}
