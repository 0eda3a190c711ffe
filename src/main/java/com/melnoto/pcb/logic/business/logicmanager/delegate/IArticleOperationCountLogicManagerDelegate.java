/*
 * Callback contract for an article's counts request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

public interface IArticleOperationCountLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * All four counts arrive as String, not as numbers.
     */
    void onRequestSuccess(String likeCount, String commentCount, String shareCount, String readCount);

    void onRequestFail(BaseError error);
}
