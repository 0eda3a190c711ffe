/*
 * Stores and looks up the rows that tie a list key to member records, each row naming the record's
 * key and a key for its manager class. findModuleListItemModule turns a row back into its record
 * in two steps: it maps the class key to a manager class name, then asks that manager for the
 * record. Queries by list key pass the order column and the bounds 0 and 100 to findByColumn.
 * Deletes also evict cache entries by list key, and saving runs on a background thread.
 */
package com.mibelix.businesslogic.collection.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.base.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.mibelix.businesslogic.collection.dao.impl.ModuleListItemDaoImpl;
import com.mibelix.businesslogic.collection.daomanager.IModuleListItemDaoManager;
import com.mibelix.businesslogic.collection.model.ModuleListItem;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.foundation.cache.CacheManager;
import com.mibelix.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存ModuleList中的子模型(item)的管理类 <br>
 * <br>
 */
public class ModuleListItemDaoManagerImpl extends
		BaseBusinessDaoManagerImpl<ModuleListItem, Serializable> implements
		IModuleListItemDaoManager {

	private static final String TAG = "ModuleListItemDaoManagerImpl";

	@Override
	protected IBaseDao<?, ?> genericDao() {
		return BusinessDaoPortal.findByDaoClass(ModuleListItemDaoImpl.class);
	}

	@Override
	public BaseDBModule findModuleListItemModule(ModuleListItem item) {
		BaseDBModule module = null;

		// 获得对应的module的daoManager
		String daoManagerClassName = BusinessDaoManagerPortal
				.moduleListDaoclassDaoManager().findClassNameByPK(
						item.getmItemDaoClassPK());
		IBaseBusinessDaoManager daoManager = BusinessDaoManagerPortal
				.findByDaoManagerClassName(daoManagerClassName);
		// If the class key is unknown or no registered manager has that name, daoManager is null
		// and the method goes on to the failure log and returns null.
		if (daoManager != null) {
			try {
				// The cast assumes that every manager reached through a list item holds
				// BaseDBModule records.
				module = (BaseDBModule) daoManager.findByPK(item.getmItemPK());
			} catch (DaoManagerException e) {
				Logger.e(TAG, "DaoManagerException", e);
			}
		}
		if (module == null) {
			Logger.e(TAG, String.format("get module with listitem(%s) fail!",
					item.toString()));
		}
		return module;
	}

	@Override
	public List<ModuleListItem> findByModuleItemPK(Serializable pk)
			throws DaoManagerException {
		return findByColumn(ModuleListItem.COLUMN_NAME_ITEM_PK, pk);
	}

	@Override
	public List<ModuleListItem> findByModuleListKey(String listKey)
			throws DaoManagerException {
		List<ModuleListItem> resultItems = findByColumn(
				ModuleListItem.COLUMN_NAME_LISTKEY, listKey,
				ModuleListItem.COLUMN_NAME_ORDER, true, 0l, 100l);

		// A null result becomes an empty list, so callers can loop over it without a null check.
		if (resultItems == null) {
			resultItems = new ArrayList<ModuleListItem>();
		} // end if

		return resultItems;
	}

	@Override
	public int deleteByModuleItemPK(Serializable pk) throws DaoManagerException {
		int deleteCount = 0;
		List<ModuleListItem> deleteItems = findByModuleItemPK(pk);
		if (deleteItems != null) {
			// deleteCount is the number of rows found, not the number that deleteByPKs reports.
			deleteCount = deleteItems.size();
			List<String> ids = new ArrayList<String>();
			for (ModuleListItem item : deleteItems) {
				ids.add(item.getmPK());
				// 从cache中删除listitem
				CacheManager.getInstance().delete(item.getmListKey());
			}
			// All matching rows are removed in one call, by their own primary keys as collected in
			// the loop.
			deleteByPKs(ids);
			Logger.d(TAG,
					String.format(
							"deleteByModuleItemPK delete %d listitem",
							deleteCount));
			return deleteCount;
		}
		return deleteCount;
	}

	@Override
	public int deleteModuleListItems(String listKey) throws DaoManagerException {
		return deleteByColumn(ModuleListItem.COLUMN_NAME_LISTKEY, listKey);
	}

	@Override
	public List<ModuleListItem> saveModuleListItems(final String listKey,
			final List<ModuleListItem> listItems, final boolean ifDeleteOld) {
		// The method returns the same list at once while the work runs on a new thread named TAG.
		// Rows may not be written yet when it returns, and a failure is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Deletion runs before createOrUpdateModules, so the new items are not removed
					// along with the old rows for this key.
					if (ifDeleteOld) {
						deleteModuleListItems(listKey);
					}

					createOrUpdateModules(listItems);
				} catch (DaoManagerException e) {
					Logger.e(TAG,
							"DaoManagerException in saveModuleListItems", e);
				}
			}
		}, TAG).start();
		return listItems;
	}

}
