/*
 * Callback contract for a single team request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

public interface ITeamOneLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the team id, name and rank, all three as String.
     */
    void onRequestSuccess(String teamId, String teamName, String rank);

    void onRequestFail(BaseError error);
}
