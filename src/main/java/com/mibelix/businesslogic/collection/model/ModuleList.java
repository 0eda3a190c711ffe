/*
 * Holds a list key and the ModuleListItem rows stored under it, and exposes them as records. Each
 * get, iteration step or getBaseModules call resolves the item's record again through a database
 * lookup, and nothing is cached here. Only size treats an unset item list as empty; get, getLast,
 * iterator and debugOutput need setModuleListItemList to be called first.
 */
package com.mibelix.businesslogic.collection.model;

import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.commonlogic.module.BaseModule;
import com.mibelix.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Module的通用list类
 * 
 * @param <T>
 */
public class ModuleList<T extends BaseModule> implements Iterable<T> {

	List<ModuleListItem> ModuleListItemList;
	String listKey;
	/**
	 * 是否在db中创建了记录
	 */
	boolean ifSaveInDB;

	public ModuleList(String listKey) {
		this.listKey = listKey;
	}

	@Override
	public Iterator<T> iterator() {
		// The iterator works over the live item list, so its remove also removes items from this
		// list.
		return new ModuleListIterator<T>(ModuleListItemList);
	}

	public Integer size() {
		return (null == ModuleListItemList) ? 0 : ModuleListItemList.size();
	}

	public BaseModule get(int index) {
		BaseDBModule module = null;
		// An index out of range, or a null item, gives null rather than an exception.
		if (index < ModuleListItemList.size() && index >= 0) {
			ModuleListItem item = ModuleListItemList.get(index);
			if (item != null) {
				module = item.getModule();
			}
		}
		return module;
	}

	public BaseModule getFirst() {
		return get(0);
	}

	public BaseModule getLast() {
		int index = ModuleListItemList.size() - 1;
		// An empty list gives index -1, which maps to null.
		return index >= 0 ? get(index) : null;
	}

	/**
	 * Records that fail to resolve are dropped, so the result can be shorter than size().
	 */
	public List<T> getBaseModules() {
		List<T> list = new ArrayList<T>();
		Iterator<T> itr = iterator();
		while (itr.hasNext()) {
			T module = itr.next();
			if (module != null) {
				list.add(module);
			} // end if
		} // end while
		return list;
	}

	public void debugOutput() {
		Logger.d("modulelist", toString());
		for (int i = 0; i < ModuleListItemList.size(); i++) {
			Logger.d("modulelist", ModuleListItemList.get(i).toString());
		}
		Iterator<T> itr = iterator();
		while (itr.hasNext()) {
			BaseModule module = itr.next();
			if (module != null) {
				Logger.d("modulelist", module.toString());
			}
		}
	}

	public List<ModuleListItem> getModuleListItemList() {
		return ModuleListItemList;
	}

	public void setModuleListItemList(List<ModuleListItem> ModuleListItemList) {
		this.ModuleListItemList = ModuleListItemList;
	}

	public String getListKey() {
		return listKey;
	}

	public void setListKey(String listKey) {
		this.listKey = listKey;
	}

	public boolean isIfSaveInDB() {
		return ifSaveInDB;
	}

	public void setIfSaveInDB(boolean ifSaveInDB) {
		this.ifSaveInDB = ifSaveInDB;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("modulelist key=").append(getListKey());
		// super.toString() is Object's class-name and hash string, which tells instances apart
		// that share a key.
		sb.append(", super=").append(super.toString());
		return sb.toString();
	}
}
