/*
 * A stored list entry that records the list key, the member record's key, an order value and the
 * hash key of the record's manager class. The record is never stored here; getModule resolves it
 * through the DAO managers on each call. The class name behind the hash key is looked up on first
 * use and kept in memory.
 */
package com.mibelix.businesslogic.collection.model;

import com.mibelix.businesslogic.base.model.BaseBusinessDBModule;
import com.mibelix.businesslogic.collection.daomanager.impl.ModuleListItemDaoManagerImpl;
import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ModuleList中的一项，记录所属的listkey以及对应module的主键和Dao类 <br>
 * 实际的内容对象都用BaseDBModule来存放
 */
@DatabaseTable(tableName = ModuleListItem.TABLE_NAME)
public class ModuleListItem extends BaseBusinessDBModule {

	private static final long serialVersionUID = -8503635319405766106L;

	/** <br>
	 * TABLE_NAME 表名
	 */
	public static final String TABLE_NAME = "collection_modulelist_item";
	/** <br>
	* COLUMN_NAME_LISTKEY = "listkey"; mListKey 对应的列名 <br>
	*/
	public static final String COLUMN_NAME_LISTKEY = "listkey";
	/** <br>
	* COLUMN_NAME_ITEM_DAO_PK = "item_dao_pk"; 列名<br>
	*/
	public static final String COLUMN_NAME_ITEM_DAO_PK = "item_dao_pk";
	/** <br>
	* COLUMN_NAME_ITEM_PK = "item_pk"; mItemPK 对应的列名 <br>
	*/
	public static final String COLUMN_NAME_ITEM_PK = "item_pk";
	/** <br>
	* COLUMN_NAME_ORDER = "order"; 对应的列名 <br>
	*/
	public static final String COLUMN_NAME_ORDER = "order";

	/**
	 * 用于分类listkey
	 */
	@DatabaseField(columnName = ModuleListItem.COLUMN_NAME_LISTKEY)
	String mListKey;

	/**
	 * 对应的Dao类主键
	 */
	@DatabaseField(columnName = ModuleListItem.COLUMN_NAME_ITEM_DAO_PK)
	String mItemDaoClassPK;

	/**
	 * 对应module的主键
	 */
	@DatabaseField(columnName = ModuleListItem.COLUMN_NAME_ITEM_PK)
	String mItemPK;

	/** <br>
	* mOrder listitem的优先级 <br>
	*/
	@DatabaseField(columnName = ModuleListItem.COLUMN_NAME_ORDER)
	int mOrder;

	/**
	 * Not a database column, so it starts null for every loaded row; getmItemDaoClassName fills it
	 * lazily.
	 */
	String mItemDaoClassName = null;

	public ModuleListItem(BaseDBModule module, String key) {
		// prepareData runs before getmPK is read, the same order that equalsWithListModule
		// follows.
		module.prepareData();
		setmListKey(key);
		setmItemPK(module.getmPK());
		String daoClassName = module.daoManagerClass().getName();
		// The manager class name is swapped for its stored hash key, so each row keeps a short id
		// rather than the full class name.
		String daoClassPK = BusinessDaoManagerPortal
				.moduleListDaoclassDaoManager().findHashClassNameByClassName(
						daoClassName);
		setmItemDaoClassPK(daoClassPK);
	}

	public ModuleListItem() {
	}

	@Override
	public String modulePK() {
		// For list key "news" and item key "42" this gives "news-42", so the same record added
		// twice to one list gets the same key.
		return String.format("%s-%s", mListKey, mItemPK);
	}

	@Override
	public Class<?> daoManagerClass() {
		return ModuleListItemDaoManagerImpl.class;
	}

	/**
	 * 判断当前item是否对应给定的module（主键和Dao类均相同）
	 * 
	 * @param module
	 */
	public boolean equalsWithListModule(BaseDBModule module) {
		boolean result = false;
		if (module != null) {
			module.prepareData();
			// mItemPK must be non-null here. The class-name check resolves the name through the
			// database on first use, and an unresolved name makes the result false.
			if (this.getmItemPK().equals(module.getmPK())
					&& this.getmItemDaoClassName() != null
					&& this.getmItemDaoClassName().equals(
							BusinessDaoManagerPortal
									.findClassName(module.daoManagerClass()))) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获取当前item对应的module
	 */
	public BaseDBModule getModule() {
		// Each call looks the record up again, so callers that need it more than once should keep
		// the result.
		return BusinessDaoManagerPortal.moduleListItemDaoManager()
				.findModuleListItemModule(this);
	}

	public String getmListKey() {
		return mListKey;
	}

	public void setmListKey(String mListKey) {
		this.mListKey = mListKey;
	}

	public String getmItemDaoClassPK() {
		return mItemDaoClassPK;
	}

	public String getmItemDaoClassName() {
		// The lookup runs only when no name is cached and a class key exists. If it throws or
		// finds no row, the name stays null and the next call tries again.
		if (null == mItemDaoClassName
				&& !StringUtil.isEmptyOrNull(mItemDaoClassPK)) {
			ModuleListDaoclass daoClass = null;
			try {
				daoClass = BusinessDaoManagerPortal
						.moduleListDaoclassDaoManager().findByPK(
								getmItemDaoClassPK());
			} catch (DaoManagerException e) {
				e.printStackTrace();
			}
			if (daoClass != null) {
				mItemDaoClassName = daoClass.getmClassName();
			} // end if
		} // end if
		return mItemDaoClassName;
	}

	public void setmItemDaoClassPK(String mItemDaoClassPK) {
		this.mItemDaoClassPK = mItemDaoClassPK;
	}

	public String getmItemPK() {
		return mItemPK;
	}

	public void setmItemPK(String mItemPK) {
		this.mItemPK = mItemPK;
	}

	public int getmOrder() {
		return mOrder;
	}

	public void setmOrder(int mOrder) {
		this.mOrder = mOrder;
	}
}
