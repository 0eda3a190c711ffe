/*
 * Callback contract for an order request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

public interface IOrderLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * A no-argument overload; any implementer must also implement the three-string one.
     */
    void onRequestSuccess();

    /**
     * Receives objId, objName and status, all as String.
     */
    void onRequestSuccess(String objId, String objName, String status);

    void onRequestFail(BaseError error);
}
