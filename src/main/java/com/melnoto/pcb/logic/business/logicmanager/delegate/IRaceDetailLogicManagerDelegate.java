/*
 * Callback contract for a race detail request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.RaceInfo;

public interface IRaceDetailLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives one RaceInfo on success, while onRequestFail receives a BaseError instead.
     */
    void onRequestSuccess(RaceInfo raceInfo);

    void onRequestFail(BaseError error);
}
