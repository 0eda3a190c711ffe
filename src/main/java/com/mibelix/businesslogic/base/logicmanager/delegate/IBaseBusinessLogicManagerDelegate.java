package com.mibelix.businesslogic.base.logicmanager.delegate;

import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;

/**
 * 业务层LogicManager回调接口
 */
public interface IBaseBusinessLogicManagerDelegate extends IBaseLogicManagerDelegate {
}
