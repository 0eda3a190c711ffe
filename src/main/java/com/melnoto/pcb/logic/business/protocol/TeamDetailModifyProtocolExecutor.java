/*
 * Sends edits to an existing team and, on success, updates the locally stored copy before telling
 * a group detail delegate. Callers set either a logo or a background image through
 * setmExecutorParamsImage, and the text fields through setmExecutorParamsStar2. getRequest then
 * copies every field into the modify request. processSuccessResponse reloads the team from the
 * local store by id, writes back only the image fields that were sent, and passes the stored
 * record to the delegate. Store exceptions and non-success replies both reach onRequestFail.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;

public class TeamDetailModifyProtocolExecutor extends BaseAppProtocolExecutor
{
	private String mUid = null;
	private String mTeamId = null;
	
	private String mName = null;
	private String mLogo = null;
	private String mLogoOriginal = null;
	private String mImage = null;
	private String mImageOriginal = null;
	private String mProvince = null;
	private String mCity = null;
	private String mAddress = null;
	private String mSignature = null;
	private String mSchool = null;
	private String mNotice = null;
	private String mDescription = null;
	private String mLeaderId = null;
	private String mType = null;
	private String mLevel = null;

	public TeamDetailModifyProtocolExecutor()
	{
	}

	public TeamDetailModifyProtocolExecutor(String uid, String teamId)
	{
		this.mUid = uid;
		this.mTeamId = teamId;
	}

	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		TeamDetailModifyProtocolRequest request = new TeamDetailModifyProtocolRequest(mUid,mLeaderId,mTeamId,mName,mLogo,mLogoOriginal,mImage,mImageOriginal,mProvince,
				mCity,mAddress,mSignature,mSchool,mType,mLevel,mNotice,mDescription);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException
	{
		boolean result = false;
		if (request instanceof TeamDetailModifyProtocolRequest)
		{
			IGroupDetailLogicManagerDelegate delegate = (IGroupDetailLogicManagerDelegate) ((TeamDetailModifyProtocolExecutor) protocolLogicManagerExecutor)
					.getmLogicManagerDelegate();
			TeamDetailModifyProtocolResponse response = (TeamDetailModifyProtocolResponse) request.getmProtocolResponse();
			if ("success".equalsIgnoreCase(response.getmResult()))
			{
			    GroupInfo localInfo;
				try
				{
				    // The local record may be absent; in that case nothing is saved and the
				    // delegate receives null.
				    localInfo = AppDaoManagerPortal.groupDaoManager().findByPK(mTeamId);
				    if (localInfo != null) {
	                    // The logo is saved when one was sent; only the logo URL is written to the
	                    // record, not its original.
	                    if (!StringUtil.isEmptyOrNull(mLogo))
	                    {
	                        localInfo.setmLogo(mLogo);
	                        AppDaoManagerPortal.groupDaoManager().createOrUpdateModule(localInfo, true, true);
	                    }
	                    // A background image update is detected by its original URL, and then both
	                    // the image and its original are written. setmExecutorParamsImage clears
	                    // the other pair, so one call leads to at most one of these two saves.
	                    if (!StringUtil.isEmptyOrNull(mImageOriginal))
	                    {
	                       localInfo.setmImage(mImage);
	                       localInfo.setmImageOriginal(mImageOriginal);
	                       AppDaoManagerPortal.groupDaoManager().createOrUpdateModule(localInfo, true, true);
	                    }
                    }
                    if (delegate != null)
                    {
                        delegate.onRequestSuccess(localInfo);
                        result = true;
                    }
                } catch (Exception e)
                {   
                    e.printStackTrace();
                    BaseError mError = new BaseError();
                    mError.setmErrorCode(1);
                    mError.setmErrorMsg(e.getMessage());
                    if (delegate != null)
                    {
                        delegate.onRequestFail(mError);
                        result = true;
                    }
                }
				
			}
			else if (delegate != null)
			{
			    // A non-success reply is reported with code 1 and a fixed error message instead of
			    // the server's text.
			    BaseError mError = new BaseError();
			    mError.setmErrorCode(1);
                mError.setmErrorMsg("返回错误球队信息");
                delegate.onRequestFail(mError);
                result = true;
                return result;
            }
		}
		return result;
	}

	public void setmExecutorParamsImage(boolean isAvater,String url,String url_original)
	{
		// Only one of the logo pair and the background image pair is kept; the other is cleared,
		// so the success path saves only the image that was uploaded.
		if (isAvater)
		{
		this.mLogo = url;
		this.mLogoOriginal = url_original;
		this.mImage = null;
		this.mImageOriginal = null;
		} else {
			this.mLogo = null;
			this.mLogoOriginal = null;
			this.mImage = url;
			this.mImageOriginal = url_original;
		}
	}

	/**
	 * Fills the text fields of the request; the content argument becomes the description.
	 */
	public void setmExecutorParamsStar2(String nickname, String signature,
	                String type, String province, String city, String address,
	                String school, String leaderId, String content, String notice)
	{
		this.mName = nickname;
		this.mSignature = signature;
		this.mType = type;
		this.mProvince = province;
		this.mCity = city;
		this.mAddress = address;
		this.mSchool = school;
		this.mLeaderId = leaderId;
		this.mDescription = content;
		this.mNotice = notice;
	}

	public void setmExecutorParamsStar3(String username, String phone, String identify, String province, String city, String school, String job_position, String address)
	{
	}
}
