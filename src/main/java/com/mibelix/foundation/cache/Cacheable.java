/*
 * Wraps a serializable object with its key and a last-use time that starts at construction and
 * changes only through setLastDate.
 */
package com.mibelix.foundation.cache;

import java.io.Serializable;
import java.util.Date;

/**
 * 缓存条目：缓存的对象、key及最近使用时间
 */
public class Cacheable<T extends Serializable> implements Serializable {

	private static final long serialVersionUID = 3419826716632218063L;

	private final T mCacheObject;

	private final String mKey;

	private Date mLastDate = new Date();

	public Cacheable(T object, String key) {
		mCacheObject = object;
		mKey = key;
	}

	public T getCacheObject() {
		return mCacheObject;
	}

	public void setLastDate(Date lastDate) {
		mLastDate = lastDate;
	}
}
