/*
 * Callback contract for a paged comment list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.CommentInfo;

import java.util.List;

/**
 * @description 评论列表接口代理
 **/
public interface ICommentListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the comment list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<CommentInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);
}
