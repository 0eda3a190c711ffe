/*
 * Executor base for protocol requests. The response handler calls processSuccessResponse or
 * processFailResponse with the finished request, and a false return passes the response on to the
 * manager's default processing. The delegate inherited from BaseLogicManagerExecutor is set by
 * sendRequest and cleared by the handler after processing.
 */
package com.mibelix.commonlogic.logicmanager.impl;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.Logger;

public abstract class ProtocolLogicManagerExecutor extends
        BaseLogicManagerExecutor {

    private static final String TAG = "ProtocolLogicManagerExecutor";

    public enum EProcessResponseResult {
        OK, ReSendRequest,
    }

    /**
     * 处理请求成功的响应，由子类实现
     *
     * @param request
     * @param executor
     * @return 是否已处理，未处理时交由 manager 的默认处理
     * @throws DaoManagerException 在数据更新操作过程中，如果出现异常，将包装该异常并抛出
     */
    public abstract boolean processSuccessResponse(
            BaseProtocolRequest request,
            ProtocolLogicManagerExecutor executor) throws DaoManagerException;

    /**
     * 处理请求失败的响应，默认通知 delegate 出现通用错误
     *
     * @param request
     * @param executor
     * @param error
     * @return 是否已处理
     */
    public boolean processFailResponse(BaseProtocolRequest request,
                                       ProtocolLogicManagerExecutor executor, BaseError error) {
        // Always returns true, so a subclass must override this and return false to hand the error
        // to the manager's processFailResponse.
        Logger.e(TAG, error.toString());
        IBaseLogicManagerDelegate delegate = getmLogicManagerDelegate();
        if (null != delegate) {
            delegate.onLogicManagerCommonError(error);
        }
        return true;
    }

    public abstract BaseProtocolRequest getRequest();

    public abstract String getListKey();
}
