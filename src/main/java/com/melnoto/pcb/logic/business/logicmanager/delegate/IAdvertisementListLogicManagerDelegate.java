/*
 * Callback contract for an advertisement request, adding a success method and a failure method to
 * the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.business.entity.ImageInfo;

import java.util.List;

/**
 * @description 广告列表的代理接口
 **/
public interface IAdvertisementListLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives the result as two separate image lists, a top one and a bottom one.
     */
    void onRequestSuccess(List<ImageInfo> topData, List<ImageInfo> bottomData);

    void onRequestFail(BaseError error);
}
