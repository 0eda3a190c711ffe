/*
 * Pages through the nearby race list under the "ArticleListNearby" key, narrowed by publish type,
 * start time, region, area text and coordinates. The fields hold the filter and cursor, which
 * getRequest copies into a fresh request on each call, so a setter affects only fetches made after
 * it. processSuccessResponse gives the race-list delegate the list, the next cursor, the page's
 * item count and the server's total count.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;

import java.util.List;

/**
 * 活动列表业务协议执行类
 * 
 */
public class RaceListProtocolExecutor extends BaseAppProtocolExecutor {
	private String mId = null;

	/**
	 * Starts at "0" for the first page; setmExecutorParams moves it to the cursor returned with
	 * the previous page.
	 */
	protected String mCursor = "0";

	protected String mPublishType = null;

	protected String mStartTime = null;

	protected String mProvince = null;

	protected String mCity = null;

	private String mLatitude = null;

	private String mLongitude = null;

	private String mSearchArea = null;

	public RaceListProtocolExecutor() {
		super();
	}

	public RaceListProtocolExecutor(String id) {
		super();

		this.mId = id;
	}

	public RaceListProtocolExecutor(String uid, boolean isOtherRace) {
		super();
		this.mId = uid;
		// Example: true selects publish type "4" and false selects "12". Without this constructor
		// the type stays null.
		if (isOtherRace) {
			mPublishType = "4";
		} else {
			mPublishType = "12";
		}
	}

	@Override
	public BaseProtocolRequest getRequest() {
		RaceListProtocolRequest tRequest = new RaceListProtocolRequest(
				this.mId, this.mPublishType, this.mStartTime, mProvince, mCity,
				mSearchArea, mLatitude, mLongitude, this.mCursor);

		return tRequest;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest aRequest,
			ProtocolLogicManagerExecutor aLogicManagerExecutor)
			throws DaoManagerException {
		boolean tProcessResult = false;

		if (aRequest instanceof RaceListProtocolRequest) {
			int tListSize = 0;

			IRaceListLogicManagerDelegate tDelegate = (IRaceListLogicManagerDelegate) aLogicManagerExecutor
					.getmLogicManagerDelegate();
			RaceListProtocolResponse tResponse = (RaceListProtocolResponse) aRequest
					.getmProtocolResponse();
			RaceListProtocolExecutor tExecutor = (RaceListProtocolExecutor) aLogicManagerExecutor;

			List<RaceInfo> tList = tResponse.getmList();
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

	public void setmExecutorParamsByRace(boolean isOtherRace, String aId,
			String aStartTime, String aProvice, String aCity, String aLatitude,
			String aLongitude, String aCursor) {

		// Sets every filter and the cursor in one call, but leaves mSearchArea as it was.
		if (isOtherRace) {
			mPublishType = "4";
		} else {
			mPublishType = "12";
		}

		this.mId = aId;
		this.mStartTime = aStartTime;
		this.mProvince = aProvice;
		this.mCity = aCity;
		this.mLatitude = aLatitude;
		this.mLongitude = aLongitude;
		this.mCursor = aCursor;
	}

	// 根据定位区域筛选
	public void setmExecutorParamsByLocation(String aProvice, String aCity,
			String aLatitude, String aLongitude) {
		// Unlike the region setter, this one leaves mSearchArea unchanged, so area text set
		// earlier is sent along with the coordinates.
		this.mProvince = aProvice;
		this.mCity = aCity;
		this.mLatitude = aLatitude;
		this.mLongitude = aLongitude;
	}

	// 根据锁定区域筛选
	public void setmExecutorParamsByRegoin(String aProvince, String aCity,
			String aSearch) {
		this.mProvince = aProvince;
		this.mCity = aCity;
		this.mSearchArea = aSearch;

		// Region filtering clears the coordinates, so only the region and the area text narrow the
		// list.
		this.mLatitude = null;
		this.mLongitude = null;

	}

}
