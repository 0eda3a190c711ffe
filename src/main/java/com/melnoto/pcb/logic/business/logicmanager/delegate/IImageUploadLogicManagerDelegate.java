/*
 * Callback contract for an image upload request, adding to the base app delegate.
 */
package com.melnoto.pcb.logic.business.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

/**
 * @description 图片上传接口
 **/
public interface IImageUploadLogicManagerDelegate
        extends IBaseAppLogicManagerDelegate {

    /**
     * Receives both the URL and the id of the uploaded image as String.
     */
    void onRequestSuccess(String imageUrl, String imageId);

    void onRequestFail(BaseError error);
}
