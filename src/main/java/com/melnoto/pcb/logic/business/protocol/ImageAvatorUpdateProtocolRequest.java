/*
 * Packs one avatar or background upload into named parameters for the "ImageAvatorUpdate"
 * protocol, with ImageAvatorUpdateProtocolResponse parsing the reply.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolRequest;

import java.io.File;

public class ImageAvatorUpdateProtocolRequest extends
        BaseAppProtocolRequest<ImageAvatorUpdateProtocolResponse> {

    private static final String PROTOCOL_KEY = "ImageAvatorUpdate";

    @Override
    public String getProtocolKey() {

        return PROTOCOL_KEY;
    }

    /**
     * Every value is added without a null check, so the file goes under "userfile" and the group
     * under "group_id" whatever they hold.
     */
    public ImageAvatorUpdateProtocolRequest(File imageByteArray,
                                            String uid, String mGroupId, String mImage,
                                            String mThumbSize, String mType, String mImageId,
                                            String mRemark) {
        addParam("uid", uid);
        addParam("group_id", mGroupId);
        addParam("userfile", imageByteArray);
        addParam("thumbs_size", mThumbSize);
        addParam("type", mType);
        addParam("imggrpid", mImageId);
        addParam("remark", mRemark);
    }

}
