package com.mibelix.businesslogic.base.dao.impl;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.commonlogic.dao.impl.BaseDaoOrmSqliteImpl;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;

/**
 * 业务层Dao基类，子类须以具体类型继承（class XDao extends BaseBusinessDaoImpl&lt;X, Serializable&gt;）
 */
public class BaseBusinessDaoImpl<T extends BaseDBModule, PK extends Serializable> extends BaseDaoOrmSqliteImpl<T, PK>
		implements IBaseBusinessDao<T, PK> {
}
