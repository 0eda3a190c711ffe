/*
 * Data-manager contract for ModuleListItem records, the stored entries that tie a module to a
 * named list. ModuleListDaoManagerImpl uses it to load entries by list key, to save new entries,
 * and to delete a whole list. The other methods look up or delete entries by module primary key,
 * or resolve an entry's module.
 */
package com.mibelix.businesslogic.collection.daomanager;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.collection.model.ModuleListItem;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;
import java.util.List;

public interface IModuleListItemDaoManager extends IBaseBusinessDaoManager<ModuleListItem, Serializable> {
	
	public List<ModuleListItem> findByModuleListKey(String listKey) throws DaoManagerException;
	
	public List<ModuleListItem> findByModuleItemPK(Serializable moduleItemPK) throws DaoManagerException;
	
	public BaseDBModule findModuleListItemModule(ModuleListItem moduleListItem);

	public List<ModuleListItem> saveModuleListItems(String listKey, List<ModuleListItem> listItems, boolean needMergeByCreateAt);

	public int deleteByModuleItemPK(Serializable moduleItemPK) throws DaoManagerException;
	
	public int deleteModuleListItems(String listKey) throws DaoManagerException;
}
