package com.melnoto.pcb.logic.system.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.VersionInfo;

/**
 * 版本更新委托接口
 */
public interface IVersonDetailLogicManagerDelegate extends IBaseAppLogicManagerDelegate {
    /**
     * 获取版本信息成功
     * @param versionInfo
     */
    void onRequestSuccess(VersionInfo versionInfo);

    /**
     * 获取版本信息失败
     * @param baseError
     */
    void onRequestFail(BaseError baseError);
}
