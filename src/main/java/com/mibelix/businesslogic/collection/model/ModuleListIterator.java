/*
 * Walks a list of ModuleListItem rows and turns each one into its record through getModule as it
 * is reached. A null item yields null, and remove deletes the current item from the backing list.
 */
package com.mibelix.businesslogic.collection.model;

import java.util.Iterator;
import java.util.List;

/**
 * 这里是collection List的iterator获取<br>
 * <br>
 */
public class ModuleListIterator<E> implements Iterator<E> {

	private Iterator<ModuleListItem> itor = null;

	public ModuleListIterator(List<ModuleListItem> items) {
		itor = items.iterator();
	}

	@Override
	public boolean hasNext() {
		return itor.hasNext();
	}

	@SuppressWarnings("unchecked")
	@Override
	public E next() {
		ModuleListItem item = itor.next();
		return (item != null) ? (E) item.getModule() : null;
	}

	@Override
	public void remove() {
		itor.remove();
	}
}
