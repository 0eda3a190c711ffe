/*
 * Submits a new team's details for creation and reports the outcome through an update-result
 * delegate. The uid and team leader id come from the constructor, and the logo, name and location
 * come from setmExecutorParams. getRequest passes every field into a TeamCreateProtocolRequest.
 * processSuccessResponse reads the result string of the reply: "success" in any letter case counts
 * as success, and anything else is reported as a failure carrying the server's reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class TeamCreateProtocolExecutor extends BaseAppProtocolExecutor
{
    private String mUid = null;
    private String mTeamLeaderId = null;

    private String mName = null;
    private String mLogo = null;
    private String mLogoOriginal = null;
    private String mImage = null;
    private String mImageOriginal = null;
    private String mType = null;
    private String mProvince = null;
    private String mCity = null;
    private String mAddress = null;
    private String mSignature = null;
    private String mNotice = null;
    private String mDescription = null;

    public TeamCreateProtocolExecutor()
    {
    }

    public TeamCreateProtocolExecutor(String uid, String teamleaderId)
    {
        this.mUid = uid;
        this.mTeamLeaderId = teamleaderId;
    }

    @Override
    public String getListKey()
    {
        return null;
    }

    @Override
    public BaseProtocolRequest getRequest()
    {
        TeamCreateProtocolRequest request = new TeamCreateProtocolRequest(mUid, mTeamLeaderId, mName, mLogo, mLogoOriginal, mImage, mImageOriginal, mType,
                mProvince, mCity, mAddress, mSignature, mNotice, mDescription);
        return request;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException
    {
        boolean result = false;
        TeamCreateProtocolResponse response = null;
        if (request instanceof TeamCreateProtocolRequest)
        {
            IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) ((TeamCreateProtocolExecutor) protocolLogicManagerExecutor)
                    .getmLogicManagerDelegate();
            response = (TeamCreateProtocolResponse) request.getmProtocolResponse();
            // Matching ignores case, so "SUCCESS" also counts; a null result falls to the failure
            // branch.
            if ("success".equalsIgnoreCase(response.getmResult()))
            {
                if (delegate != null)
                {
                    result = true;
                    delegate.onRequestSuccess();
                }
            }
            else if (delegate != null)
            {
                // The failure is wrapped in a BaseError with code 1 and the server's reason text.
                // For example, a reply whose result is "fail" reaches onRequestFail with that
                // reason, and true is returned once the delegate has been told.
                BaseError mError = new BaseError();
                mError.setmErrorCode(1);
                mError.setmErrorMsg(response.getmReason());
                delegate.onRequestFail(mError);
                result = true;
                return result;
            }
        }
        return result;
    }

    /**
     * The first two arguments fill the logo and its original, not the background image. Call this
     * before getRequest builds the request.
     */
    public void setmExecutorParams(String url, String url_original, String name, String province, String city, String address)
    {
        this.mLogo = url;
        this.mLogoOriginal = url_original;

        this.mName = name;
        this.mProvince = province;
        this.mCity = city;
        this.mAddress = address;
    }
}
