/*
 * Builds a WarOperation request from a publish id and a status, then turns its response into
 * callbacks on the logic manager delegate. Set mPublishId and mStatus, through a constructor or
 * setmExecutorParams, before getRequest, because the request reads the fields when it is built.
 * processSuccessResponse casts the delegate to IUpdateResultLogicManagerDelegate. A result of
 * "success", in any letter case, leads to onRequestSuccess. Any other result leads to
 * onRequestFail with error code 1 and the response's reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

/**
 * 更新赛事状态结果请求Executor
 */
public class WarOperationProtocolExecutor extends BaseAppProtocolExecutor  {

    /**
     * Both fields start as null, and the publish-id constructor leaves mStatus null, so the
     * request gets a null status unless setmExecutorParams is called.
     */
    protected String mPublishId = null;
    protected String mStatus = null;

    /**
     * 无参构造函数，本类中所有的参数通过setmExecutorParams 接口进行设置
     */
    public WarOperationProtocolExecutor() {
        super();
    }

    /**
     * 带参构造函数，初始化发布信息Id
     * @param publishId
     */
    public WarOperationProtocolExecutor(String publishId){
        super();
        this.mPublishId = publishId;
    }

    @Override
    public String getListKey() {
        return null;
    }

    @Override
    public BaseProtocolRequest getRequest() {
        // The field values are read at this moment, so a later setmExecutorParams call does not
        // change a request that is already built.
        WarOperationProtocolRequest request = new WarOperationProtocolRequest(mPublishId,mStatus);

        return request;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest protocolReq, ProtocolLogicManagerExecutor protocolExecutor) throws DaoManagerException {
        // Stays false when the request is not a WarOperationProtocolRequest or the delegate is
        // null, so in those cases the method reports the response as not handled.
        boolean handleResult = false;
        if (protocolReq instanceof WarOperationProtocolRequest) {
            IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) protocolExecutor
                    .getmLogicManagerDelegate();


            // The cast matches the generic response type that WarOperationProtocolRequest
            // declares.
            UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) protocolReq.getmProtocolResponse();

            // Calling equalsIgnoreCase on the literal means a null result goes to the failure
            // branch and does not throw.
            if ("success".equalsIgnoreCase(response.getmResult())) {
                // 直接通过logic manager delegate的回调通知协议处理结果
                if (delegate != null) {
                    handleResult = true;
                    delegate.onRequestSuccess();
                }
            }
            else {
                if (delegate != null) {
                    handleResult = true;
                    BaseError error = new BaseError();
                    // Every failure reported here uses code 1, so callers can tell failures apart
                    // only by the reason text.
                    error.setmErrorCode(1);
                    error.setmErrorMsg(response.getmReason());
                    delegate.onRequestFail(error);
                }
            }

        }

        return handleResult;
    }

    public void setmExecutorParams(String mPublishId,String mStatus){
        this.mPublishId = mPublishId;
        this.mStatus = mStatus;
    }
}
