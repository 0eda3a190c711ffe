/*
 * Lazily creates and caches one Dao per implementation class. It also supplies the creation
 * routine and lock that the DaoManager and LogicManager portals share.
 */
package com.mibelix.businesslogic.portal;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 持久层(Dao)对象的容器：每个Dao实现类只创建一个实例，第一次取用时创建
 */
public class BusinessDaoPortal {

	private static final String TAG = "BusinessDaoPortal";

	/**
	 * 三个Portal共用的锁：创建DaoManager/LogicManager时会再取Dao，同一线程可重入
	 */
	static final Object LOCK = new Object();

	private static final Map<Class<?>, Object> mDaoMap = new HashMap<Class<?>, Object>();

	public static IBaseBusinessDao<?, ?> findByDaoClass(Class<?> daoClass) {
		return (IBaseBusinessDao<?, ?>) findInstance(mDaoMap, daoClass);
	}

	/**
	 * 取map中clazz的实例，没有时用无参构造创建并保存；失败时返回null
	 */
	static Object findInstance(Map<Class<?>, Object> map, Class<?> clazz) {
		// A null class returns null without taking the lock.
		if (clazz == null) {
			return null;
		}
		synchronized (LOCK) {
			Object instance = map.get(clazz);
			if (instance == null) {
				try {
					// Needs a no-argument constructor the caller can reach. Otherwise the
					// exception is logged, nothing is stored, and the next call tries again.
					instance = clazz.getDeclaredConstructor().newInstance();
					map.put(clazz, instance);
				} catch (Exception e) {
					Logger.e(TAG, String.format("fail to create %s", clazz.getName()), e);
				}
			}
			return instance;
		}
	}
}
