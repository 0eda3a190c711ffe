/*
 * DAO contract for ModuleListItem records with a Serializable key; every operation comes from
 * IBaseBusinessDao.
 */
package com.mibelix.businesslogic.collection.dao;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.businesslogic.collection.model.ModuleListItem;

import java.io.Serializable;

public interface IModuleListItemDao extends IBaseBusinessDao<ModuleListItem, Serializable> {
}
