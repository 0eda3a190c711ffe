package com.melnoto.pcb.logic.base.logicmanager.delegate;

import com.mibelix.businesslogic.base.logicmanager.delegate.IBaseBusinessLogicManagerDelegate;

/**
 * 逻辑管理层基类接口代理
 *
 */
public interface IBaseAppLogicManagerDelegate extends IBaseBusinessLogicManagerDelegate {

}
