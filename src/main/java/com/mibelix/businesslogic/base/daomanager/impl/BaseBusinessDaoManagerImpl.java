package com.mibelix.businesslogic.base.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.commonlogic.daomanager.impl.BaseDaoManagerImpl;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;

/**
 * 业务层DaoManager基类，子类只需实现genericDao()（从BusinessDaoPortal取Dao）
 */
public abstract class BaseBusinessDaoManagerImpl<T extends BaseDBModule, PK extends Serializable> extends BaseDaoManagerImpl<T, PK>
		implements IBaseBusinessDaoManager<T, PK> {
}
