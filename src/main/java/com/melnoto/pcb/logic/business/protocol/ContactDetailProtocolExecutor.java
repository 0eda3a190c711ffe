/*
 * Fetches one contact's details and reports them to an IContactDetailLogicManagerDelegate.
 * getRequest builds a ContactDetailProtocolRequest from the ids stored by a constructor or
 * setmExecutorParams. processSuccessResponse then reads the parsed ContactDetailProtocolResponse.
 * A contact flagged as a friend is written to the contact DAO before the delegate is told. A
 * missing contact, or an exception while storing, is reported to the delegate as a BaseError with
 * code 1.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;

public class ContactDetailProtocolExecutor extends BaseAppProtocolExecutor {
    private String mId = null;
    private String mCheckId = null;

    /**
     * Replaces only the user id, so a check id set earlier by the two-argument overload is still
     * sent with the next request.
     */
    public void setmExecutorParams(String uid) {
        mId = uid;
    }

    public void setmExecutorParams(String uid, String checkUid) {
        mId = uid;
        mCheckId = checkUid;
    }

    public ContactDetailProtocolExecutor() {
        super();
    }

    public ContactDetailProtocolExecutor(String uid) {
        super();
        mId = uid;
    }


    @Override
    public String getListKey() {
        // Returns null: unlike the contact list executors, this one has no list key.
        return null;
    }

    @Override
    public BaseProtocolRequest getRequest() {
        return new ContactDetailProtocolRequest(mId, mCheckId);
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor) throws DaoManagerException {
        if (request instanceof ContactDetailProtocolRequest) {
            IContactDetailLogicManagerDelegate logicDelegate = (IContactDetailLogicManagerDelegate) executor.getmLogicManagerDelegate();

            ContactDetailProtocolResponse response = (ContactDetailProtocolResponse) request.getmProtocolResponse();
            
            ContactInfo info= response.getmInfo();
            // Accepts the reply only when a ContactInfo came back with a non-empty id. Otherwise
            // the else branch reports a failure with its fixed message.
            if (null!=info&&!StringUtil.isEmptyOrNull(info.getmId())) {
                try {
                    boolean isFriend=response.getmIsFriend();
                    if(isFriend){
                        // Only friends are stored locally; a non-friend's details reach the
                        // delegate without being saved.
                        AppDaoManagerPortal.contactDaoManager().createOrUpdateModule(info,true,true);
                    }

                    // 回调
                    if (logicDelegate != null) {
                        logicDelegate.onRequestSuccess(info, isFriend);
                        // The result is true only when a delegate was there to be told. With no
                        // delegate, every branch falls through and returns false.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    BaseError mError = new BaseError();
                    mError.setmErrorCode(1);
                    mError.setmErrorMsg(e.getMessage());
                    // 回调
                    if (logicDelegate != null) {
                        logicDelegate.onRequestFail(mError);
                        return true;
                    }
                }
            } else {
                // 回调
                if (logicDelegate != null) {
                    BaseError mError = new BaseError();
                    mError.setmErrorCode(1);
                    mError.setmErrorMsg("返回错误用户信息");

                    logicDelegate.onRequestFail(mError);
                    return true;
                }
            }
        }

        return false;
    }

   

 
}
