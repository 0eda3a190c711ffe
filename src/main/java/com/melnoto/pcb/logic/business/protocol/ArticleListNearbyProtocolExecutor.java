/*
 * Requests a page of articles filtered by location, by field type or by one of three publish-type
 * modes, and hands the page to an IArticleListLogicManagerDelegate. Each setter overwrites only
 * the fields it takes, so values from an earlier setter carry into later requests until replaced.
 * getRequest passes every field to ArticleListNearbyProtocolRequest, which drops the optional ones
 * that are empty. processSuccessResponse forwards the list with its cursor, its item count and a
 * total.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;

import java.util.List;

public class ArticleListNearbyProtocolExecutor extends BaseAppProtocolExecutor
{
	private static final String TAG = "ArticleListNearbyProtocolExecutor";

	private String mId = null;
	
	private String mTeamId=null;

	/**
	 * Starts at "0", which is sent as the cursor until a setter supplies another.
	 */
	protected String mCursor = "0";

    protected String mPublishType=null;
    
    protected String mStartTime=null;
    
    protected String mProvince=null;
    
    protected String mCity=null;
    
    private String mLatitude=null;
    
    private String mLongitude=null;
    
    private String mType=null;
    
    private String mFieldType=null;
    
    private String mSearchArea=null;

	public ArticleListNearbyProtocolExecutor()
	{
	}

	public ArticleListNearbyProtocolExecutor(String uid)
	{
		mId = uid;
	}

	public void setmExecutorParams(String cursor)
	{

		mCursor = cursor;
	}
	public void setmExecutorParamsByLocation( String province,String city,String address,String latitude,String longitude)
	{
		mProvince=province;
		mCity=city;
		mSearchArea=address;
		mLatitude=latitude;
		mLongitude=longitude;
	}
	
	public void setmExecutorParamsByFieldType( String type,String fieldType)
	{
		
		mType = type;
		mFieldType=fieldType;
	}
	
	/**
	 * Clears latitude and longitude so a search by region carries no coordinates from an earlier
	 * location search, and the request then leaves them out.
	 */
	public void setmExecutorParamsByRegoin( String province,String city,String address)
	{
		mProvince=province;
		mCity=city;
		mSearchArea=address;
		mLatitude=null;
		mLongitude=null;
	}

	public void setmExecutorParamsByWar(String id ,String startTime,String cursor)
	{

		mPublishType="3";
		mId = id;
		mStartTime=startTime;
		mCursor = cursor;
	}
	
	/**
	 * Sets the type to an empty string so the request omits "type", even if
	 * setmExecutorParamsByFieldType set one before.
	 */
	public void setmExecutorParamsByField(String groupId, String cursor)
	{

		mPublishType="6";
		mTeamId = groupId;
		mCursor = cursor;
		mType="";
	}
	
	/**
	 * Leaves the cursor as it was, so a page position from an earlier call is reused.
	 */
	public void setmExecutorParamsByTeamRecruit(String id ,String groupId)
	{

		mPublishType="8";
		mId = id;
		mTeamId=groupId;
	}
	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		ArticleListNearbyProtocolRequest request = new ArticleListNearbyProtocolRequest(mId,mTeamId,
				 mPublishType,
				 mStartTime,
				 mProvince,
				 mCity,
				 mSearchArea,
				 mLatitude,
				 mLongitude,
				 mType,
				 mFieldType,
				mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		boolean determineprocessed = false;
		if (request instanceof ArticleListNearbyProtocolRequest)
		{
			IArticleListLogicManagerDelegate delegate = (IArticleListLogicManagerDelegate) executor
					.getmLogicManagerDelegate();

			AriticleListBaseProtocolResponse response = (AriticleListBaseProtocolResponse) request
					.getmProtocolResponse();
			ArticleListNearbyProtocolExecutor testExecutor = (ArticleListNearbyProtocolExecutor) executor;
			List<ArticleInfo> articleInfo = response.getmList();
			// Returns true whenever a delegate is attached, even when the reply has no list, in
			// which case count and total are both 0.
			if (delegate != null)
			{
				determineprocessed = true;
				String mCursor = response.getmCursor();
				// Example: a page of 10 items with a server total of 0 gives count 10 and total
				// 10, while a server total of 57 gives count 10 and total 57.
				int count = (articleInfo == null) ? 0 : articleInfo.size();
				// without a total count from the server, fall back to the page size
				int totalNumber = (response.getmTotalCount() == 0) ? (articleInfo != null ? articleInfo
						.size() : 0)
						: response.getmTotalCount();
				delegate.onRequestListFinish(articleInfo, mCursor, count,
						totalNumber);

			}
		}
		return determineprocessed;
	}

}
