/*
 * Holds one configured entity class name and resolves it to a Class on demand.
 */
package com.mibelix.commonlogic.config.nodeobjectconfig;

import com.mibelix.utils.Logger;

/**
 * 需要建表的实体类
 */
public class DBModuleInfoModel {

	private static final String TAG = "DBModuleInfoModel";

	private final String mClassName;

	public DBModuleInfoModel(String className) {
		mClassName = className;
	}

	public String getmClassName() {
		return mClassName;
	}

	/**
	 * @return 实体类，类名无法解析时为null
	 */
	public Class<?> getModuleClass() {
		try {
			// Resolved anew on every call; nothing is cached, and each failure is logged again.
			return Class.forName(mClassName);
		} catch (ClassNotFoundException e) {
			Logger.e(TAG, String.format("module class not found: %s", mClassName));
			return null;
		}
	}
}
