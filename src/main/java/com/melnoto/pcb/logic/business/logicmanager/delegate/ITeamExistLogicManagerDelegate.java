/*
 * Callback contract for a team existence request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

public interface ITeamExistLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the team's id and name as String.
     */
    void onRequestSuccess(String teamId, String teamName);

    void onRequestFail(BaseError error);
}
