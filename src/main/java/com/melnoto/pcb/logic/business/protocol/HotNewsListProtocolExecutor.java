/*
 * Builds a "HotNewsList" request from query values held in the fields and passes a successful
 * reply to a race-list delegate. Callers set the user and type in the constructor. They may then
 * set area, cursor and page size through the setters, and getRequest reads all of these when it is
 * called. On success, the RaceInfo list goes through the processTaskResponse hook, and then the
 * delegate gets the list, next cursor, item count and total count.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;

import java.util.List;

public class HotNewsListProtocolExecutor extends BaseAppProtocolExecutor {

	private static final String TAG = "NewsListProtocolExecutor";

	protected String mUserId = null;
	protected String mType = null;
	protected String mProvince = null;
	protected String mCity = null;
	/**
	 * Starts at "0", so a first request asks for the first page until setmExecutorParams(String)
	 * moves it.
	 */
	protected String mCursor = "0";
	/**
	 * Empty by default, and the request adds a limit only when this is non-empty.
	 */
	protected String mPageSize = "";
	private String mSearchArea = null;

	public HotNewsListProtocolExecutor() {

	}

	public HotNewsListProtocolExecutor(String uid, String type) {
		super();
		mUserId = uid;
		mType = type;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		HotNewsListProtocolRequest request = new HotNewsListProtocolRequest(
				mUserId, mType, mProvince, mCity, mSearchArea, mCursor,
				mPageSize);
		return request;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor excutor) throws DaoManagerException {
		boolean result = false;
		if (request instanceof HotNewsListProtocolRequest) {

			IRaceListLogicManagerDelegate delegate = (IRaceListLogicManagerDelegate) excutor
					.getmLogicManagerDelegate();
			RaceListProtocolResponse response = (RaceListProtocolResponse) request
					.getmProtocolResponse();
			HotNewsListProtocolExecutor executor = (HotNewsListProtocolExecutor) excutor;

			List<RaceInfo> list = response.getmList();

			if (null != delegate) {
				processTaskResponse(list);
				delegate.onRequestListFinish(list, response.getmCursor(),
						null == list ? 0 : list.size(),
						response.getmTotalCount());
				result = true;
			}
		}
		return result;
	}

	/**
	 * Does nothing here. It runs before the delegate is called, so an override sees each page
	 * first.
	 */
	public void processTaskResponse(List<RaceInfo> TaskList)
			throws DaoManagerException {

	}

	public void setmExecutorParams(String mProvince, String mCity,
			String mSearchArea) {
		this.mProvince = mProvince;
		this.mCity = mCity;
		this.mSearchArea = mSearchArea;
	}
	
	public void setmExecutorParams(String mCursor) {
		this.mCursor = mCursor;
	}
	
	public void setmExecutorParamsByPageSize(String mPageSize) {
		this.mPageSize = mPageSize;
	}
}
