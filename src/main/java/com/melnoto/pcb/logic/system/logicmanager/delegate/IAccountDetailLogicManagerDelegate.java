package com.melnoto.pcb.logic.system.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;

/**
 * 请求用户详细信息回调接口
 *
 */
public interface IAccountDetailLogicManagerDelegate extends IBaseAppLogicManagerDelegate {

    /**
     * 获取用户信息成功
     * @param systemUser
     */
    void onRequestSuccess(SystemUser systemUser);

    /**
     * 获取用户信息失败
     * @param error
     */
    void onRequestFail(BaseError error);
}
