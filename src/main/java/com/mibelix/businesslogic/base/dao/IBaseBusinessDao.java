package com.mibelix.businesslogic.base.dao;

import com.mibelix.commonlogic.dao.IBaseDao;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;

/**
 * 业务层Dao接口
 */
public interface IBaseBusinessDao<T extends BaseDBModule, PK extends Serializable> extends IBaseDao<T, PK> {
}
