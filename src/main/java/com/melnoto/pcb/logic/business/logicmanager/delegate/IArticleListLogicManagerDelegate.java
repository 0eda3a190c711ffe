/*
 * Callback contract for a paged article list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

import java.util.List;

/**
 * @description 文章列表代理接口
 **/
public interface IArticleListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the article list together with the lastId, total and currItems values for paging.
     */
    void onRequestListFinish(List<ArticleInfo> data, String lastId, int total, int currItems);

    void onRequestFail(BaseError error);
}
