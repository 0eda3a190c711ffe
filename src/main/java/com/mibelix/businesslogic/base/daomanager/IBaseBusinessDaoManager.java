package com.mibelix.businesslogic.base.daomanager;

import com.mibelix.commonlogic.daomanager.IBaseDaoManager;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;

/**
 * 业务层DaoManager接口
 */
public interface IBaseBusinessDaoManager<T extends BaseDBModule, PK extends Serializable> extends IBaseDaoManager<T, PK> {
}
