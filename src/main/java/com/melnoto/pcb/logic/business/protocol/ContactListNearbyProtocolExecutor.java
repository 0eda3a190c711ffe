/*
 * Pages through nearby contacts for a user. Callers pick a search mode with
 * setmExecutorParamsByRegoin or setmExecutorParamsByLocation and move between pages with
 * setmExecutorParamsByCursor. getRequest copies all of these into a
 * ContactListNearbyProtocolRequest. processSuccessResponse drops the logged-in user from the head
 * of later pages and passes the list and the server's cursor to an
 * IContactListLogicManagerDelegate. Nothing is written to the local list store.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.List;

public class ContactListNearbyProtocolExecutor extends BaseAppProtocolExecutor
{
	private static final String TAG = "ContactListNearbyProtocolExecutor";
	protected String mUid = null;
	protected String mCaipan_or_not = null;
	/**
	 * Starts at "0", which the first-page check in processSuccessResponse treats as the first
	 * page.
	 */
	protected String mCursor = "0";
	private String mProvince = null;
	private String mCity = null;
	private String mLatitude = null;
	private String mLongitude = null;
	private String mSearchArea = null;

	public ContactListNearbyProtocolExecutor()
	{
		super();
	}

	public ContactListNearbyProtocolExecutor(String uid, String caipan_or_not)
	{
		super();
		this.mUid = uid;
		this.mCaipan_or_not = caipan_or_not;
	}

	/**
	 * Region search clears latitude and longitude, so a location set earlier is not sent along
	 * with the area.
	 */
	public void setmExecutorParamsByRegoin(String province, String city, String searchArea)
	{
		this.mProvince = province;
		this.mCity = city;
		this.mSearchArea = searchArea;
		this.mLatitude = null;
		this.mLongitude = null;
	}

	/**
	 * Location search clears the search area, so the request carries coordinates plus province and
	 * city only.
	 */
	public void setmExecutorParamsByLocation(String province, String city, String latitude, String longitude)
	{
		this.mProvince = province;
		this.mCity = city;
		this.mSearchArea = null;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
	}

	public void setmExecutorParamsByCursor(String cursor)
	{
		this.mCursor = cursor;
	}

	@Override
	public String getListKey()
	{
		return ListKeyUtil.contactListNearbyKey(mUid);
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		ContactListNearbyProtocolRequest request = new ContactListNearbyProtocolRequest(mUid, mCaipan_or_not, mProvince, mCity,
				mSearchArea, mLatitude, mLongitude, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		if (request instanceof ContactListNearbyProtocolRequest)
		{
			IContactListLogicManagerDelegate logicDelegate = (IContactListLogicManagerDelegate) executor.getmLogicManagerDelegate();

			ContactListNearbyProtocolResponse response = (ContactListNearbyProtocolResponse) request.getmProtocolResponse();
			ContactListNearbyProtocolExecutor thisExecutor = (ContactListNearbyProtocolExecutor) executor;

			List<ContactInfo> list = response.getmList();

			// 非第一页时，若第一条是当前登录用户则删除
			if (!StringUtil.isEmptyOrNull(mCursor) && !"0".equals(mCursor) && list != null && list.size() > 0
					&& PropertyPersistanceUtil.getLoginId().equals(list.get(0).getmId()))
			{
				// The check uses this executor's own mCursor. With cursor "20" and a first entry
				// whose id equals the login id, a 10-item page shrinks to 9, and 9 is reported as
				// its size.
				list.remove(0);
			}
			// 响应结束
			if (logicDelegate != null)
			{
				// Passes on the cursor the server returned, not the one that was sent.
				logicDelegate.onRequestListFinish(response.getmCursor(), list == null ? 0 : list.size(), response.getmTotalCount(),
						list);
				return true;
			}
		}

		return false;
	}

}
