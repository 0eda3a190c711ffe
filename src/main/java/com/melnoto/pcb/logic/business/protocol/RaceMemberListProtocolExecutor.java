/*
 * Pages through the members of one race under the "RaceMemberList" key, sending the user id, race
 * id, cursor and page size. The fields are copied into a new request on each getRequest call, so
 * changes to the cursor, race id or page size apply to the next fetch. processSuccessResponse
 * gives the member-list delegate the parsed list, the next cursor, the page's item count and the
 * server's total count.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.util.ConstUtil;

import java.util.List;

/**
 * 参加活动人列表业务协议执行类
 * 
 */
public class RaceMemberListProtocolExecutor extends BaseAppProtocolExecutor {

	private static final String TAG = "RaceMemberListProtocolExecutor";

	protected String mUid = null;
	protected String mRaceId = null;
	/**
	 * Starts at "0" for the first page; setmExecutorParams advances it with the cursor returned
	 * for the previous page.
	 */
	protected String mCursor = "0";
	/**
	 * Defaults to the shared page size read when the executor is created;
	 * setmExecutorParamsPageSize overrides it for this executor only.
	 */
	protected int mPageSize = ConstUtil.getmPageSize();

	public RaceMemberListProtocolExecutor() {
		super();
	}

	public RaceMemberListProtocolExecutor(String uid) {
		super();
		this.mUid = uid;
	}

	public RaceMemberListProtocolExecutor(String aUid, String aRaceId) {
		super();

		this.mUid = aUid;
		this.mRaceId = aRaceId;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		return new RaceMemberListProtocolRequest(mUid, mRaceId, this.mCursor,
				this.mPageSize);
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest aRequest,
			ProtocolLogicManagerExecutor aLogicManagerExecutor)
			throws DaoManagerException {
		boolean tProcessResult = false;

		// The method returns false when the request is of another type or no delegate is attached.
		if (aRequest instanceof RaceMemberListProtocolRequest) {
			int tListSize = 0;

			IRaceMemberListLogicManagerDelegate tDelegate = (IRaceMemberListLogicManagerDelegate) aLogicManagerExecutor
					.getmLogicManagerDelegate();
			RaceMemberListProtocolResponse tResponse = (RaceMemberListProtocolResponse) aRequest
					.getmProtocolResponse();
			RaceMemberListProtocolExecutor tExecutor = (RaceMemberListProtocolExecutor) aLogicManagerExecutor;

			List<RaceMemberInfo> tList =tResponse
					.getmList();
			if (tDelegate != null) {
				String tCursor = tResponse.getmCursor();
				// 计算返回列表的真实长度
				if (tList != null) {
					// A null list reports a count of 0, the same as an empty list.
					tListSize = tList.size();
				}

				tDelegate.onRequestListFinish(tList, tCursor, tListSize,
						tResponse.getmTotalCount());
				tProcessResult = true;
			}
		}

		return tProcessResult;
	}

	public void setmExecutorParams(String aCursor) {
		this.mCursor = aCursor;
	}

	public void setmExecutorParamsRaceId(String aId) {
		this.mRaceId = aId;
	}

	public void setmExecutorParamsPageSize(int aPageSize) {
		this.mPageSize = aPageSize;
	}

}
