/*
 * Callback contract for a paged contact list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

import java.util.List;

public interface IContactListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * The items list is raw and untyped and comes last, unlike the other list callbacks.
     */
    void onRequestListFinish(String lastId, int total, int currItems, List items);

    void onRequestFail(BaseError error);
}
