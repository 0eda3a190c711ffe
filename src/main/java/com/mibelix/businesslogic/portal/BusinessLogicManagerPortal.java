/*
 * Caches one LogicManager per implementation class in its own map, reusing
 * BusinessDaoPortal.findInstance and its lock.
 */
package com.mibelix.businesslogic.portal;

import com.mibelix.businesslogic.base.logicmanager.IBaseBusinessLogicManager;
import com.mibelix.businesslogic.collection.logicmanager.IModuleListLogicManager;
import com.mibelix.businesslogic.collection.logicmanager.impl.ModuleListLogicManager;

import java.util.HashMap;
import java.util.Map;

/**
 * LogicManager对象的容器：每个LogicManager实现类只创建一个实例，第一次取用时创建
 * （LogicManager创建时建立Handler，应在主线程第一次取用）
 */
public class BusinessLogicManagerPortal {

	private static final Map<Class<?>, Object> mLogicManagerMap = new HashMap<Class<?>, Object>();

	public static IModuleListLogicManager moduleListLogicManager() {
		// Returns null if ModuleListLogicManager cannot be built, since findInstance logs the
		// failure and stores nothing.
		return (IModuleListLogicManager) findByLogicManagerClass(ModuleListLogicManager.class);
	}

	public static IBaseBusinessLogicManager findByLogicManagerClass(Class<?> logicManagerClass) {
		// The class must implement IBaseBusinessLogicManager, or this cast throws after the
		// instance is cached.
		return (IBaseBusinessLogicManager) BusinessDaoPortal.findInstance(mLogicManagerMap, logicManagerClass);
	}
}
