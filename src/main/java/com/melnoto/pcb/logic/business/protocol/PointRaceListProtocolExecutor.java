/*
 * Pages through a race list under the "PointRaceList" key, optionally narrowed by publish type,
 * region, area text or coordinates. The fields hold the current filter and cursor, and getRequest
 * copies them into a fresh request on each call, so the setters must run before the next fetch.
 * processSuccessResponse passes the parsed list, the next cursor, the page's item count and the
 * server's total count to the race-list delegate.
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
public class PointRaceListProtocolExecutor extends BaseAppProtocolExecutor {
	private String mId = null;

	/**
	 * Starts at "0" for the first page; setmExecutorParams replaces it with the cursor returned
	 * for the previous page.
	 */
	protected String mCursor = "0";

	protected String mPublishType = null;

	private String mProvince = null;

	private String mCity = null;

	private String mLatitude = null;

	private String mLongitude = null;

	private String mSearchArea = null;

	public PointRaceListProtocolExecutor() {
		super();
	}

	public PointRaceListProtocolExecutor(String id) {
		super();

		this.mId = id;
	}

	// 按分类刷新列表
	public PointRaceListProtocolExecutor(String uid, int category) {
		super();
		this.mId = uid;
		// Example: category 2 sets publish type "22". Any value outside 1 to 3 leaves the publish
		// type null.
		switch (category) {
		case 1:
			mPublishType = "21";
			break;
		case 2:
			mPublishType = "22";
			break;
		case 3:
			mPublishType = "23";
			break;
		default:
			break;
		}
	}

	@Override
	public BaseProtocolRequest getRequest() {
		PointRaceListProtocolRequest tRequest = new PointRaceListProtocolRequest(
				this.mId, this.mPublishType, mProvince, mCity, mSearchArea,
				mLatitude, mLongitude, this.mCursor);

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

		if (aRequest instanceof PointRaceListProtocolRequest) {
			int tListSize = 0;

			IRaceListLogicManagerDelegate tDelegate = (IRaceListLogicManagerDelegate) aLogicManagerExecutor
					.getmLogicManagerDelegate();
			RaceListProtocolResponse tResponse = (RaceListProtocolResponse) aRequest
					.getmProtocolResponse();
			PointRaceListProtocolExecutor tExecutor = (PointRaceListProtocolExecutor) aLogicManagerExecutor;

			List<RaceInfo> tList = tResponse.getmList();
			if (tDelegate != null) {
				String tCursor = tResponse.getmCursor();
				// 计算返回列表的真实长度
				if (tList != null) {
					// A null list reports a count of 0, the same as an empty list, while the list
					// itself goes to the delegate unchanged.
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

	// 根据锁定区域筛选
	public void setmExecutorParamsByRegoin(String aProvince, String aCity,
			String aSearch) {
		this.mProvince = aProvince;
		this.mCity = aCity;
		this.mSearchArea = aSearch;

		// Region filtering clears the coordinates, so a location filter set earlier is not sent
		// along with the region.
		this.mLatitude = null;
		this.mLongitude = null;

	}

	// 根据定位区域筛选
	public void setmExecutorParamsByLocation(String aProvice, String aCity,
			String aSearch, String aLatitude, String aLongitude) {
		this.mProvince = aProvice;
		this.mCity = aCity;
		// Location filtering clears the area text, so the two filter modes never combine; province
		// and city are kept in both modes.
		this.mSearchArea = null;

		this.mLatitude = aLatitude;
		this.mLongitude = aLongitude;

	}

}
