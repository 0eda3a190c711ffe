package com.melnoto.pcb.logic.base.logicmanager.impl;

import com.mibelix.businesslogic.base.logicmanager.impl.BaseBusinessLogicManagerImpl;
import com.melnoto.pcb.logic.base.logicmanager.IBaseAppLogicManager;

/**
 * 逻辑管理层基类实现类
 *
 */
public class BaseAppLogicManagerImpl extends BaseBusinessLogicManagerImpl implements IBaseAppLogicManager {	
	
}
