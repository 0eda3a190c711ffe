/*
 * Uploads one image through the "ImageAvatorUpdate" protocol as either an avatar or a background.
 * Callers construct it with user and group, then call setmExecutorParams to supply the file and
 * choose the kind, which also sets the thumbnail size. getRequest packs every field into the
 * request. On success the delegate receives the thumbnail path and original path that
 * ImageAvatorUpdateProtocolResponse parsed.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IImageUploadLogicManagerDelegate;

import java.io.File;

/** * 上传头像图片 */
public class ImageAvatorUpdateProtocolExecutor extends BaseAppProtocolExecutor {

    private String userId = null;

    private String groupId = null;

    private String image = null;

    private String imageId = null;

    private String thumbs_size = "160x160";

    private String type = "avatar";

    private String remark = null;

    private File imageByteArray = null;

    public ImageAvatorUpdateProtocolExecutor() {

    }

    public ImageAvatorUpdateProtocolExecutor(String userId, String groupId) {
        super();
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public BaseProtocolRequest getRequest() {
        ImageAvatorUpdateProtocolRequest request = new ImageAvatorUpdateProtocolRequest(
                imageByteArray, userId, groupId, image, thumbs_size, type,
                imageId, remark);
        return request;
    }

    @Override
    public String getListKey() {
        return null;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request,
                                          ProtocolLogicManagerExecutor excutor) throws DaoManagerException {
        if (request instanceof ImageAvatorUpdateProtocolRequest) {
            IImageUploadLogicManagerDelegate delegate = (IImageUploadLogicManagerDelegate) excutor
                    .getmLogicManagerDelegate();
            ImageAvatorUpdateProtocolResponse response = (ImageAvatorUpdateProtocolResponse) request
                    .getmProtocolResponse();
            if (null != delegate) {
                delegate.onRequestSuccess(response.getmUrl(),
                        response.getmOriginUrl());
                return true;
            }
        }
        return false;
    }

    /**
     * isAvater true picks "avatar" with "160x160", and false picks "background" with "700x400".
     * Each call overwrites both fields, so the field defaults apply only if this is never called.
     */
    public void setmExecutorParams(boolean isAvater, File imageByteArray,
                                   String image, String imageId, String remark) {
        this.imageByteArray = imageByteArray;
        this.image = image;
        this.imageId = imageId;
        this.remark = remark;

        if (isAvater) {
            this.type = "avatar";
            this.thumbs_size = "160x160";
        } else {
            this.type = "background";
            this.thumbs_size = "700x400";
        }

    }
}
