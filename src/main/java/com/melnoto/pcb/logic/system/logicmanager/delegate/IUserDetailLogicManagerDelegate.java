package com.melnoto.pcb.logic.system.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;

/**
 * 获取用户信息委托接口
 *
 */
public interface IUserDetailLogicManagerDelegate extends IBaseAppLogicManagerDelegate {
    /**
     * 获取用户信息成功接口
     * @param systemUser
     */
    void onRequestSuccess(SystemUser systemUser);

    /**
     * 获取用户信息失败接口
     * @param baseError
     */
    void onRequestFail(BaseError baseError);
}
