/*
 * Callback contract for a result update request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

public interface IUpdateResultLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * A no-argument overload; any implementer must also implement the objId one.
     */
    void onRequestSuccess();

    void onRequestSuccess(String objId);

    void onRequestFail(BaseError error);
}
