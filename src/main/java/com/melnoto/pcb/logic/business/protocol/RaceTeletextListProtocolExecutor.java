/*
 * Builds a paged request for a race's teletext article list, filtered by a publish type, and hands
 * the parsed reply to an article-list delegate. The uid, race id and publish type come from the
 * constructor. The cursor starts at "0" and is replaced through setmExecutorParams to fetch later
 * pages before getRequest runs. processSuccessResponse runs the processTaskResponse hook and then
 * gives the delegate the list, the next cursor, the item count and the total.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;

import java.util.List;

public class RaceTeletextListProtocolExecutor extends BaseAppProtocolExecutor {


	protected String mUid = null;
	protected String mRaceId = null;
	protected String mPublishType = null;
	/**
	 * Starts at "0" for the first page; getRequest reads the value current at build time.
	 */
	protected String mCursor = "0";


	public RaceTeletextListProtocolExecutor()
	{
		super();
	}

	public RaceTeletextListProtocolExecutor(String uid,String race_id,String publish_type)
	{
		super();
		mUid = uid;
		mRaceId = race_id;
		mPublishType = publish_type;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {

		// The publish type travels with the uid, race id and cursor.
		return new RaceTeletextListProtocolRequest(mUid, mRaceId,mPublishType,mCursor);

	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException 
	{
		boolean result = false;
		// Other request types are ignored and false is returned.
		if (request instanceof RaceTeletextListProtocolRequest) {
			IArticleListLogicManagerDelegate delegate = (IArticleListLogicManagerDelegate) protocolLogicManagerExecutor.getmLogicManagerDelegate();
			AriticleListBaseProtocolResponse response = (AriticleListBaseProtocolResponse) request.getmProtocolResponse();
			RaceTeletextListProtocolExecutor executor = (RaceTeletextListProtocolExecutor)protocolLogicManagerExecutor;
			List<ArticleInfo> list = response.getmList();
			// With no delegate, the hook and the report are skipped and false is returned.
			if (delegate != null) 
			{
				this.processTaskResponse(list);
				String cursor = response.getmCursor();
				int total_count = response.getmTotalCount();
				// A null list counts as zero items; a list of four reports 4 beside the server's
				// total.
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
	 * Empty hook run with each page before the delegate is told; override it to work on the
	 * articles.
	 */
	public void processTaskResponse(List<ArticleInfo> TaskList)	throws DaoManagerException 
	{
	}
	
	

}
