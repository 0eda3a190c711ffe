/*
 * Callback contract for a paged InfomationInfo list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;

import java.util.List;

public interface IInfomationListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<InfomationInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);
}
