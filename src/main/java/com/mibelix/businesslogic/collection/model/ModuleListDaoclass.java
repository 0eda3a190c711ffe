/*
 * A table row that maps a manager class name to an int id taken from String.hashCode. That id, as
 * a string, is the row's primary key, and ModuleListItem stores it as mItemDaoClassPK. The id is
 * derived lazily, so setting only the class name is enough for modulePK to return a key.
 */
package com.mibelix.businesslogic.collection.model;

import com.mibelix.businesslogic.base.model.BaseBusinessDBModule;
import com.mibelix.businesslogic.collection.daomanager.impl.ModuleListDaoclassDaoManagerImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 用于记录ModuleListItem中的BaseDBModule子类名
 */
@DatabaseTable(tableName = ModuleListDaoclass.TABLE_NAME)
public class ModuleListDaoclass extends BaseBusinessDBModule {

	private static final long serialVersionUID = -6501308985137804867L;

	/**
	 * 需保证唯一，避免生成hashpk重复的情况
	 */
	@DatabaseField(columnName = ModuleListDaoclass.COLUMN_NAME_CLASSNAME, index = true)
	String mClassName;

	/**
	 * className字符串的hashcode，也作为pk
	 */
	@DatabaseField(columnName = ModuleListDaoclass.COLUMN_NAME_ID)
	int mClassNameHash;

	@DatabaseField(columnName = ModuleListDaoclass.COLUMN_NAME_CREATE_AT)
	Date mCreateAt;

	@DatabaseField(columnName = ModuleListDaoclass.COLUMN_NAME_READ_AT)
	Date mReadAt;

	/** <br>
	* TABLE_NAME = "collection_modulelist_daoclass"; <br>
	*/
	public static final String TABLE_NAME = "collection_modulelist_daoclass";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_CLASSNAME = "classname";
	public static final String COLUMN_NAME_CREATE_AT = "create_at";
	public static final String COLUMN_NAME_READ_AT = "read_at";

	@Override
	public String modulePK() {
		// Calling the getter rather than reading the field triggers the lazy hash, so the key is
		// filled in even when only mClassName was set.
		return String.valueOf(getmClassNameHash());
	}

	@Override
	public Class<?> daoManagerClass() {
		return ModuleListDaoclassDaoManagerImpl.class;
	}

	public static String getClassNameCacheKey(String className) {
		// For class name "X" this gives "collection_modulelist_daoclass-classname-X".
		String cacheKey = String.format("%s-classname-%s", TABLE_NAME,
				className);
		return cacheKey;
	}

	public int getmClassNameHash() {
		// Zero or a negative value counts as unset. For mClassName "a", hashCode gives 97, which
		// is stored, and modulePK returns "97". A name with a negative hash is recomputed on each
		// call and gives the same value.
		if (mClassNameHash <= 0 && null != mClassName) {
			mClassNameHash = mClassName.hashCode();
		} // end if
		return mClassNameHash;
	}

	public void setmClassNameHash(int mClassNameHash) {
		this.mClassNameHash = mClassNameHash;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public Date getmCreateAt() {
		return mCreateAt;
	}

	public void setmCreateAt(Date mCreateAt) {
		this.mCreateAt = mCreateAt;
	}

	public Date getmReadAt() {
		return mReadAt;
	}

	public void setmReadAt(Date mReadAt) {
		this.mReadAt = mReadAt;
	}
}
