/*
 * DAO for ModuleListItem records with a Serializable key; it adds nothing to BaseBusinessDaoImpl,
 * which supplies every operation.
 */
package com.mibelix.businesslogic.collection.dao.impl;

import com.mibelix.businesslogic.base.dao.impl.BaseBusinessDaoImpl;
import com.mibelix.businesslogic.collection.dao.IModuleListItemDao;
import com.mibelix.businesslogic.collection.model.ModuleListItem;

import java.io.Serializable;

public class ModuleListItemDaoImpl extends BaseBusinessDaoImpl<ModuleListItem, Serializable> implements IModuleListItemDao {
}
