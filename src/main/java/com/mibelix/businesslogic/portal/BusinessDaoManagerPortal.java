/*
 * Hands out one shared DaoManager per implementation class, created through
 * BusinessDaoPortal.findInstance on this class's own map under the lock shared by all three
 * portals. Typed accessors cast the cached instance to its interface. findClassName and
 * findByDaoManagerClassName turn a class into its full name and back, so a DaoManager can be
 * stored as text and found again.
 */
package com.mibelix.businesslogic.portal;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.collection.daomanager.IModuleListDaoManager;
import com.mibelix.businesslogic.collection.daomanager.IModuleListDaoclassDaoManager;
import com.mibelix.businesslogic.collection.daomanager.IModuleListItemDaoManager;
import com.mibelix.businesslogic.collection.daomanager.impl.ModuleListDaoManagerImpl;
import com.mibelix.businesslogic.collection.daomanager.impl.ModuleListDaoclassDaoManagerImpl;
import com.mibelix.businesslogic.collection.daomanager.impl.ModuleListItemDaoManagerImpl;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * DaoManager对象的容器：每个DaoManager实现类只创建一个实例，第一次取用时创建
 */
public class BusinessDaoManagerPortal {

	private static final String TAG = "BusinessDaoManagerPortal";

	/**
	 * Keyed by implementation class, not by interface. Asking with an interface class tries to
	 * instantiate the interface, fails, and yields null.
	 */
	private static final Map<Class<?>, Object> mDaoManagerMap = new HashMap<Class<?>, Object>();

	public static IModuleListDaoManager moduleListDaoManager() {
		// Same result as findByDaoManagerClass, minus the intermediate cast.
		return (IModuleListDaoManager) BusinessDaoPortal.findInstance(mDaoManagerMap, ModuleListDaoManagerImpl.class);
	}

	public static IModuleListItemDaoManager moduleListItemDaoManager() {
		return (IModuleListItemDaoManager) findByDaoManagerClass(ModuleListItemDaoManagerImpl.class);
	}

	public static IModuleListDaoclassDaoManager moduleListDaoclassDaoManager() {
		return (IModuleListDaoclassDaoManager) findByDaoManagerClass(ModuleListDaoclassDaoManagerImpl.class);
	}

	public static IBaseBusinessDaoManager<?, ?> findByDaoManagerClass(Class<?> daoManagerClass) {
		// The class must implement IBaseBusinessDaoManager. Otherwise the instance is still
		// created and cached, and then this cast throws ClassCastException.
		return (IBaseBusinessDaoManager<?, ?>) BusinessDaoPortal.findInstance(mDaoManagerMap, daoManagerClass);
	}

	/**
	 * @param daoManagerClassName 类的全名（{@link #findClassName(Class)}）
	 * @return 类名为空或无法解析时为null
	 */
	public static IBaseBusinessDaoManager<?, ?> findByDaoManagerClassName(String daoManagerClassName) {
		if (StringUtil.isEmptyOrNull(daoManagerClassName)) {
			return null;
		}
		try {
			// Class.forName also initializes the class the first time it is resolved.
			return findByDaoManagerClass(Class.forName(daoManagerClassName));
		} catch (ClassNotFoundException e) {
			Logger.e(TAG, String.format("daoManager class not found: %s", daoManagerClassName));
			return null;
		}
	}

	/**
	 * 保存在ModuleListItem中的DaoManager类名
	 */
	public static String findClassName(Class<?> daoManagerClass) {
		// For example, ModuleListItemDaoManagerImpl.class gives its fully qualified name, which
		// findByDaoManagerClassName resolves back to the same cached instance.
		return daoManagerClass == null ? null : daoManagerClass.getName();
	}
}
