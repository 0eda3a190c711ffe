package com.melnoto.pcb.logic.base.logicmanager;

import com.mibelix.businesslogic.base.logicmanager.IBaseBusinessLogicManager;

/**
 * 逻辑管理层基类接口
 *
 */
public interface IBaseAppLogicManager extends IBaseBusinessLogicManager {
	
}
