/*
 * Manages named, ordered lists of modules, held as ModuleListItem entries. The entry list for a
 * key lives in CacheManager under the key itself, and a Boolean under "<key>-indb" records whether
 * the list is also persisted. findModuleList reads the cache and falls back to the item data
 * manager, refilling the cache. Save, add-first, add-last and delete-modules each rebuild the
 * entry list and cache it. Each then writes every module through the module's own data manager,
 * found by BusinessDaoManagerPortal, and saves entries through listItemDaoManager only when the
 * list counts as persisted.
 */
package com.mibelix.businesslogic.collection.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.collection.daomanager.IModuleListDaoManager;
import com.mibelix.businesslogic.collection.daomanager.IModuleListItemDaoManager;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.businesslogic.collection.model.ModuleListItem;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.foundation.cache.CacheManager;
import com.mibelix.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleListDaoManagerImpl implements IModuleListDaoManager {

	private static final String TAG = "ModuleListDaoManagerImpl";

	/**
	 * Fetched from BusinessDaoManagerPortal once, when the instance is built; it backs every
	 * database read, save and delete of list entries.
	 */
	protected IModuleListItemDaoManager listItemDaoManager = BusinessDaoManagerPortal.moduleListItemDaoManager();

	@Override
	public ModuleList<BaseDBModule> findModuleList(String listKey) throws DaoManagerException {
		ModuleList<BaseDBModule> moduleList = new ModuleList<BaseDBModule>(listKey);
		// A cached entry list, even an empty one, is returned without a database query; only a
		// missing cache entry falls through to the item data manager.
		List<ModuleListItem> listItems = (List<ModuleListItem>) CacheManager.getInstance().get(listKey);
		if (listItems == null) {
			listItems = listItemDaoManager.findByModuleListKey(listKey);
			// An empty database result is neither cached nor flagged, so the next call queries
			// again and any earlier persisted flag stays as it was.
			if (listItems.size() > 0) {
				CacheManager.getInstance().set((Serializable) listItems, listKey);
				// Entries found in the database mean the list is persisted, so both the returned
				// list and the cached flag are marked true.
				moduleList.setIfSaveInDB(true);
				
				// set cache list is saved in DB 
				setCacheListSaveInDb(listKey, true);
			}
		} 
		moduleList.setModuleListItemList(listItems);
		return moduleList;
	}

	@Override
    public ModuleList<BaseDBModule> saveModuleList(List<BaseDBModule> baseModuleList, String listKey) throws DaoManagerException {
		// Defaults to persisting the entries as well as caching them.
		return this.saveModuleList(baseModuleList, listKey, true);
	}
	
	@Override
    public ModuleList<BaseDBModule> saveModuleList(List<BaseDBModule> baseModuleList, String listKey,
			boolean ifSaveInDB) throws DaoManagerException {
		
		List<ModuleListItem> listItems = new ArrayList<ModuleListItem>();
		
		int index = 0;
		// Entries get orders 0, 1, 2, … in input order, so a three-module input yields orders 0 to
		// 2 and replaces whatever was cached for the key.
		for (BaseDBModule obj : baseModuleList) {
			BaseDBModule info = (BaseDBModule) obj;
			ModuleListItem item = new ModuleListItem(info, listKey);
			item.setmOrder(index++);		// set module item order
			listItems.add(item);
		}
		
		// The cache is overwritten before any module is written, so the in-memory list has already
		// changed if a module write throws DaoManagerException.
		CacheManager.getInstance().set((Serializable) listItems, listKey);
		
		// createOrUpdate modules
		createOrUpdateModuleListModules(baseModuleList);

		// list DB operation
		if (ifSaveInDB) {
			// Passes true for needMergeByCreateAt, while the add methods pass false.
			listItemDaoManager.saveModuleListItems(listKey, listItems,true);
		}
		ModuleList<BaseDBModule> moduleList = new ModuleList<BaseDBModule>(listKey);
		moduleList.setModuleListItemList(listItems);
		moduleList.setIfSaveInDB(ifSaveInDB);
		// The flag is cached even when false, so later add calls on this key skip the database.
		setCacheListSaveInDb(listKey, ifSaveInDB);
		return moduleList;
	}	

	@Override
	public ModuleList<BaseDBModule> addModuleListFirst(List<BaseDBModule> baseModuleList, String listKey)
			throws DaoManagerException {
		List<ModuleListItem> listItemsNew = new ArrayList<ModuleListItem>();
		List<ModuleListItem> listItems = new ArrayList<ModuleListItem>();
		
		// Loading through findModuleList may fill the cache from the database and set the
		// persisted flag before that flag is read below.
		ModuleList<BaseDBModule> moduleList = findModuleList(listKey);
		List<ModuleListItem> listItemsOld = null;
		if (moduleList != null) {
			listItemsOld = moduleList.getModuleListItemList();
		}
	
		// Modules already in the list are dropped, so only new ones get entries.
		List<BaseDBModule> list = removeExistModules(baseModuleList, listItemsOld);
		
		/*
		 * the new listItems take the orders just below the order of the current first item
		 */
		boolean isSaveInDb = getCacheListSaveInDb(listKey);
		
		// New entries take the orders just below the current first entry: with a first order of 0
		// and two new modules, they get -2 and -1. On an empty list, minOrder equals the new
		// count, so two modules get 0 and 1.
		int minOrder;
		if (listItemsOld != null && listItemsOld.size() > 0) {
			minOrder = listItemsOld.get(0).getmOrder();
		} else {
			minOrder = list.size();
		}
		
		for (int i = 0; i < list.size(); i++) {
			BaseDBModule info = (BaseDBModule) list.get(i);
			ModuleListItem item = new ModuleListItem(info, listKey);
			item.setmOrder(minOrder - list.size() + i);
			listItemsNew.add(item);
		}
		
		// generate the new ModuleList
		listItems.addAll(listItemsNew);
		// Old entries follow the new ones, matching the lower orders the new entries received.
		if (listItemsOld != null && listItemsOld.size() > 0) {
			listItems.addAll(listItemsOld);
		}
		CacheManager.getInstance().set((Serializable) listItems, listKey);
		
		// createOrUpdate modules
		createOrUpdateModuleListModules(list);

		// list DB operation
		if (isSaveInDb) {
			// Only the new entries are saved, with merging by creation time off; stored old
			// entries are left as they are.
			listItemDaoManager.saveModuleListItems(listKey, listItemsNew, false);
		}

		ModuleList<BaseDBModule> moduleListNew = new ModuleList<BaseDBModule>(listKey);
		moduleListNew.setModuleListItemList(listItems);
		moduleListNew.setIfSaveInDB(isSaveInDb);
		return moduleListNew;
	}

	@Override
	public ModuleList<BaseDBModule> addModuleListLast(List<BaseDBModule> baseModuleList, String listKey)
			throws DaoManagerException {
		List<ModuleListItem> listItemsNew = new ArrayList<ModuleListItem>();
		List<ModuleListItem> listItems = new ArrayList<ModuleListItem>();
		
		ModuleList<BaseDBModule> moduleList = this.findModuleList(listKey);
		List<ModuleListItem> listItemsOld = null;
		if (moduleList != null) {
			listItemsOld = moduleList.getModuleListItemList();
		}
		
		List<BaseDBModule> list = removeExistModules(baseModuleList, listItemsOld);
		
		/*
		 * the new listItems take the orders just after the order of the current last item
		 */
		boolean isSaveInDb = getCacheListSaveInDb(listKey);
		
		int minOrder;
		if (listItemsOld != null && listItemsOld.size() > 0) {
			// The last entry's order is the base: with a last order of 4 and two new modules they
			// get 5 and 6, and on an empty list the base of -1 gives 0 and 1.
			minOrder = listItemsOld.get(listItemsOld.size() - 1).getmOrder();
		} else {
			minOrder = -1;
		}
		
		for (int i = 0; i < list.size(); i++) {
			BaseDBModule info = (BaseDBModule) list.get(i);
			ModuleListItem item = new ModuleListItem(info, listKey);
			item.setmOrder(minOrder + 1 + i);
			listItemsNew.add(item);
		}
		
		// generate the new ModuleList
		if (listItemsOld != null && listItemsOld.size() > 0) {
			// Old entries come first, so the new ones, with higher orders, are appended after
			// them.
			listItems.addAll(listItemsOld);
		}
		listItems.addAll(listItemsNew);
		CacheManager.getInstance().set((Serializable) listItems, listKey);

		// createOrUpdate modules
		createOrUpdateModuleListModules(list);

		// list DB operation
		if (isSaveInDb) {
			// Only the appended entries are saved, with merging by creation time off.
			listItemDaoManager.saveModuleListItems(listKey, listItemsNew, false);
		}

		ModuleList<BaseDBModule> moduleListNew = new ModuleList<BaseDBModule>(listKey);
		moduleListNew.setModuleListItemList(listItems);
		moduleListNew.setIfSaveInDB(isSaveInDb);
		return moduleListNew;
	}

	@Override
	public ModuleList<BaseDBModule> deleteModuleListModules(List<BaseDBModule> baseModuleList, String listKey)
			throws DaoManagerException {
		
		// get module list from the list key
		ModuleList<BaseDBModule> moduleList = findModuleList(listKey);
		// When the list for the key holds nothing, the method returns null and nothing changes.
		if (moduleList.size() != 0) {
			// The remaining modules go back through saveModuleList with the key's cached persisted
			// flag, which renumbers orders from 0 and writes every remaining module again.
			List<ModuleListItem> listItemsNew = new ArrayList<ModuleListItem>();
			
			/*
			 * change to listItem
			 */
			for (BaseDBModule obj : baseModuleList) {
				BaseDBModule info = (BaseDBModule) obj;
				// Each module to remove is wrapped in an entry so removeExistBaseDBModules can
				// match it against the list's modules through equalsWithListModule.
				ModuleListItem item = new ModuleListItem(info, listKey);
				listItemsNew.add(item);
			}
			
			/*
			 * find the element in cache list and remove
			 */
			List<BaseDBModule> baseModuleRemoveList = removeExistBaseDBModules(moduleList.getBaseModules(), listItemsNew);
			
			// save the new module list
			return saveModuleList(baseModuleRemoveList, listKey, getCacheListSaveInDb(listKey));
		} else {
			return null;
		}
	}

	/**
	 * Drops the cached entries, then deletes the stored entries and returns the item manager's
	 * count; the key's "-indb" flag stays in the cache.
	 */
	@Override
	public int deleteModuleList(String listKey) throws DaoManagerException {
		// clear the module list cache
		CacheManager.getInstance().delete(listKey);
		
		// delete the moduleListItem
		return listItemDaoManager.deleteModuleListItems(listKey);
	}
	
	/*
	 * cache module list saved status in DB
	 */
	protected void setCacheListSaveInDb(String listKey,boolean ifSaveInDb){
		// The flag key is the list key plus "-indb", so "list1" becomes "list1-indb".
		String key = String.format("%s-indb",listKey);
		CacheManager.getInstance().set(ifSaveInDb, key);
	}
	
	protected boolean getCacheListSaveInDb(String listKey){
		// With no cached flag the list counts as persisted, so add calls on a key never saved or
		// loaded write their new entries to the database.
		boolean isSaveInDb = true;
	
		String key = String.format("%s-indb",listKey);
		Serializable cacheSerializable = CacheManager.getInstance().get(key);
		if (cacheSerializable != null) {
			isSaveInDb = (Boolean) cacheSerializable;
		}
		
		return isSaveInDb;
	}
	
	/**
	 * remove the exist modules, find the element in cache list and remove its element
	 * 
	 * @param baseModuleList
	 * @param moduleListItemsOld
	 */
	protected List<BaseDBModule> removeExistModules(List<BaseDBModule> baseModuleList, 
			List<ModuleListItem> moduleListItemsOld) {
		// Delegates unchanged; the add methods call this hook, while deletion calls
		// removeExistBaseDBModules directly, so a subclass can change one without the other.
		return removeExistBaseDBModules(baseModuleList, moduleListItemsOld);
	}

	/**
	 * keep the modules that are not in moduleListItemsOld, the repeated ones are logged and skipped
	 *  
	 * @param baseModuleList
	 * @param moduleListItemsOld
	 */
	protected List<BaseDBModule> removeExistBaseDBModules(List<BaseDBModule> baseModuleList, 
			List<ModuleListItem> moduleListItemsOld) {
		// Null modules are dropped silently, and a module is kept only if no non-null entry
		// matches it. moduleListItemsOld must be non-null whenever a non-null module is given.
		// Duplicates inside baseModuleList are not compared with each other, so every copy is
		// kept.
		List<BaseDBModule> list = new ArrayList<BaseDBModule>();
		for (BaseDBModule obj : baseModuleList) {
			boolean isExist = false;
			if (obj != null) {
				BaseDBModule info = (BaseDBModule) obj;
				
				for (ModuleListItem item : moduleListItemsOld) {
					if (item != null) {
						if (item.equalsWithListModule(info)) {
							isExist = true;
							break;
						}
					}
				}
				
				if (isExist == false) {
					list.add(info);			// not repeat for the element
					
				} else {
					// The warning names the module's simple class name and its primary key.
					Logger.w(TAG, String.format("module(%s) repeat in list:%s",
							obj.getClass().getSimpleName(),((BaseDBModule)obj).getmPK()));			// repeat for the element
				}
			}
		}
		return list;
	}
	
	/**
	 * create or update module in moduleList
	 * 
	 * @param moduleList
	 * @throws DaoManagerException
	 */
	protected void createOrUpdateModuleListModules(List<BaseDBModule> moduleList) 
			throws DaoManagerException {
		for (BaseDBModule module : moduleList) {
			// Each module names its own data manager class, and the portal resolves the instance
			// by that class name.
			IBaseBusinessDaoManager daoManager = BusinessDaoManagerPortal.findByDaoManagerClassName(module.daoManagerClass().getName());
			if (daoManager != null) {
				daoManager.createOrUpdateModule(module, true, true);
			} else {
				// A module with no registered manager is only logged and skipped, so its entry
				// stays in the list although the module is not written.
				Logger.e(TAG, "the daoManager is null");
			}
		}
	}
}
