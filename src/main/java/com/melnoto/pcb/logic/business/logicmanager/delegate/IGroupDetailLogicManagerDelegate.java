/*
 * Callback contract for a group detail request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

public interface IGroupDetailLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives one GroupInfo on success, while onRequestFail receives a BaseError instead.
     */
    void onRequestSuccess(GroupInfo groupInfo);

    void onRequestFail(BaseError error);
}
