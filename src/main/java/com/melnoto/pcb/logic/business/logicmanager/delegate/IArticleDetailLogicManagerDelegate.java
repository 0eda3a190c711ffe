/*
 * Callback contract for an article detail request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

/**
 * @description 文章详情接口代理
 **/
public interface IArticleDetailLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives one ArticleInfo on success, while onRequestFail receives a BaseError instead.
     */
    void onRequestSuccess(ArticleInfo articleInfo);

    void onRequestFail(BaseError error);
}
