/*
 * DAO for ModuleListDaoclass records. After the inherited create-or-update, it also stores the
 * returned record in CacheManager under its class-name cache key, so lookups by class name can be
 * served from memory. The method is synchronized, so calls on one instance run one at a time.
 */
package com.mibelix.businesslogic.collection.dao.impl;

import com.mibelix.businesslogic.base.dao.impl.BaseBusinessDaoImpl;
import com.mibelix.businesslogic.collection.dao.IModuleListDaoclassDao;
import com.mibelix.businesslogic.collection.model.ModuleListDaoclass;
import com.mibelix.commonlogic.exception.DaoException;
import com.mibelix.foundation.cache.CacheManager;

import java.io.Serializable;

public class ModuleListDaoclassDaoImpl extends BaseBusinessDaoImpl<ModuleListDaoclass, Serializable> implements IModuleListDaoclassDao {

	@Override
	public synchronized ModuleListDaoclass createOrUpdateModule(ModuleListDaoclass module, boolean ifSaveInDB, boolean ifExistReplace) throws DaoException {
		module = super.createOrUpdateModule(module, ifSaveInDB, ifExistReplace);
		
		// A null result from the parent is returned without touching the cache.
		if (module != null) {
			CacheManager.getInstance().set(module, ModuleListDaoclass.getClassNameCacheKey(module.getmClassName()));		
		}
		
		return module;
	}

}
