package com.melnoto.pcb.logic.system.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

/**
 * 注销委托代理接口
 *
 */
public interface ILogoutLogicManagerDelegate extends IBaseAppLogicManagerDelegate {
    /**
     * 注销成功
     */
    void onLogoutSuccess();

    /**
     * 注销失败
     * @param baseError
     */
    void onLogoutFail(BaseError baseError);
}
