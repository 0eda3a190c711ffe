package com.melnoto.pcb.logic.system.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

/**
 * 登录委托代理接口
 */
public interface ILoginLogicManagerDelegate extends IBaseAppLogicManagerDelegate {
    /**
     * 登录成功
     */
    public void onLoginSuccess();

    /**
     * 登录失败
     */
    public void onLoginFail(BaseError baseError);
}
