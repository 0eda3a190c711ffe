/*
 * Abstract base for stored models, where dbName returns the app id from the DefaultConfig
 * singleton, so every subclass maps to the same database.
 */
package com.melnoto.pcb.logic.base.model;

import com.mibelix.businesslogic.base.model.BaseBusinessDBModule;
import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;

/**
 * 数据基类
 *
 */
public abstract class BaseAppDBModule extends BaseBusinessDBModule {

	private static final long serialVersionUID = 1L;

	@Override
	public String dbName() {
		return DefaultConfig.getInstance().getAppId();
	}

}
