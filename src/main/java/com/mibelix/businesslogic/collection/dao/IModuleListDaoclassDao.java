/*
 * DAO contract for ModuleListDaoclass records with a Serializable key; every operation comes from
 * IBaseBusinessDao.
 */
package com.mibelix.businesslogic.collection.dao;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.businesslogic.collection.model.ModuleListDaoclass;

import java.io.Serializable;

public interface IModuleListDaoclassDao extends IBaseBusinessDao<ModuleListDaoclass, Serializable> {
}
