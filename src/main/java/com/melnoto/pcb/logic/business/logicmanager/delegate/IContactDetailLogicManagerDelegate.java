/*
 * Callback contract for a contact detail request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

public interface IContactDetailLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the contact together with a boolean follow flag.
     */
    void onRequestSuccess(ContactInfo contactInfo,boolean isFollowed);

    void onRequestFail(BaseError error);
}
