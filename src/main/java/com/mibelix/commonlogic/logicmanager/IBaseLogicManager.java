/*
 * Contract for logic managers; BaseLogicManagerImpl implements unregisterDelegates by removing its
 * pending operations for that delegate.
 */
package com.mibelix.commonlogic.logicmanager;

import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;

public interface IBaseLogicManager {

	/**
	 * 重置,释放所有资源
	 */
	public void resetManager();

	/**
	 * 反注册所有的delegate,可能是组织中某一delegate
	 * 
	 * @param delegate
	 */
	public void unregisterDelegates(IBaseLogicManagerDelegate delegate);
}
