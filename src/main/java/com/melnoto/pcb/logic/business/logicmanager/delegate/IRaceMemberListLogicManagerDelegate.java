/*
 * Callback contract for a paged race member list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;

import java.util.List;

public interface IRaceMemberListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the member list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<RaceMemberInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);
}
