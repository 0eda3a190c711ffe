/*
 * Callback contract for a comment update request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

/**
 * @description 评论
 **/
public interface IUpdateCommentLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * A no-argument overload; any implementer must also implement the two-string one.
     */
    void onRequestSuccess();

    /**
     * Receives objId and objName as String.
     */
    void onRequestSuccess(String objId, String objName);

    void onRequestFail(BaseError error);
}
