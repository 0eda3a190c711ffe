package com.mibelix.businesslogic.base.logicmanager;

import com.mibelix.commonlogic.logicmanager.IBaseLogicManager;

/**
 * 业务层LogicManager接口
 */
public interface IBaseBusinessLogicManager extends IBaseLogicManager {
}
