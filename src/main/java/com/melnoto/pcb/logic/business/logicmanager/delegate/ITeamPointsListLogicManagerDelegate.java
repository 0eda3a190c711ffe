/*
 * Callback contract for a paged team points list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;

import java.util.List;

/**
 * @description 积分列表接口代理
 **/
public interface ITeamPointsListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the points list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<TeamPointsInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);
}
