/*
 * Callback contract for a paged race schedule list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;

import java.util.List;

public interface IRaceScheduleListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the schedule list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<RaceScheduleInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);
}
