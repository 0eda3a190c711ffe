/*
 * Callback contract for a paged news list request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.util.List;

/**
 * @description 新闻列表的代理接口
 **/
public interface INewsListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * The third parameter is named totalPages here, while the other list callbacks name it total.
     */
    void onRequestListFinish(List<NewsInfo> resultEntities, String lastId, int totalPages, int currItems);

    void onRequestFail(BaseError error);

}
