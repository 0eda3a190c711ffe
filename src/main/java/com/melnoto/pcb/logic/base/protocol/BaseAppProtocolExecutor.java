/*
 * Adds to the business executor a helper that filters an untyped list down to its BaseDBModule
 * elements.
 */
package com.melnoto.pcb.logic.base.protocol;

import com.mibelix.businesslogic.base.protocol.BaseBusinessProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAppProtocolExecutor extends BaseBusinessProtocolLogicManagerExecutor {

	private static final String TAG = "BaseAppProtocolExecutor";
	
	/**
	 * Keeps matching elements in their original order and logs a warning for each other element,
	 * null included, so [module, "x", null] gives [module] and two warnings; the list itself must
	 * not be null.
	 */
	protected List<BaseDBModule> convertToBaseDBModules(List<?> dbModuleList) {
		List<BaseDBModule> result = new ArrayList<BaseDBModule>();
		for (Object module : dbModuleList) {
			if (module instanceof BaseDBModule) {
				//module实现BaseDBModule接口，直接加入list
				result.add((BaseDBModule)module);
			} else {
				Logger.w(TAG, "the module is not sublass of BaseDbModule!");
			}
		}
		return result;
	}
}
