/*
 * Callback contract for a paged school list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;

import java.util.List;

public interface ISchoolListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the school list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<SchoolInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);

}
