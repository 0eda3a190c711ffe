/*
 * Hands list lookups to the module-list DAO manager, which it reaches through
 * BusinessDaoManagerPortal, and turns its checked exception into a logged error.
 */
package com.mibelix.businesslogic.collection.logicmanager.impl;

import com.mibelix.businesslogic.base.logicmanager.impl.BaseBusinessLogicManagerImpl;
import com.mibelix.businesslogic.collection.logicmanager.IModuleListLogicManager;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.Logger;

public class ModuleListLogicManager extends BaseBusinessLogicManagerImpl
		implements IModuleListLogicManager {

	private static final String TAG = "ModuleListLogicManager";

	@Override
	public ModuleList<BaseDBModule> findModuleList(String listKey) {
		ModuleList<BaseDBModule> result = null;
		try {
			result = BusinessDaoManagerPortal.moduleListDaoManager()
					.findModuleList(listKey);
		} catch (DaoManagerException e) {
			Logger.e(TAG, "DaoManagerException", e);
		}
		// Stays null when the DAO manager throws, so callers must check for null before they use
		// the list.
		return result;
	}

}
