/*
 * In-memory key/value cache. set wraps each Serializable in a Cacheable and stores it in a HashMap
 * under its key, and get unwraps it and stamps it with the current time through setLastDate. The
 * hit and miss counters are static, so they add up across every engine instance, while each
 * instance has its own map. debugInfo logs the map size and both counters.
 */
package com.mibelix.foundation.cache;

import com.mibelix.utils.Logger;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class CacheEngine implements ICacheEngine {

	private static final String TAG = CacheEngine.class.getSimpleName();
	
	static final int MAX_CACHE_NUM = 1000;
	
	Map<String, Object> map = new HashMap<String, Object>();
	
	static long cacheHitCount = 0;
	static long cacheMissCount = 0;
	
	protected CacheEngine() {
		
	}
	
	/**
	 * 获取缓存的数据
	 * @param key
	 * @return 数据，可能为null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Serializable get(String key) {
		Serializable result = null;
		// The unchecked cast holds because set stores only Cacheable wrappers in map.
		Cacheable<Serializable> cacheObject = (Cacheable<Serializable>) map.get(key);
		if (cacheObject != null) {
			cacheObject.setLastDate(new Date(System.currentTimeMillis()));
			result = cacheObject.getCacheObject();
			onHitCache(key);
		} else {
			onMissCache(key);
		}
		return result;
	}

	/**
	 * 设置一个key/value的对
	 * @param object 要缓存的数据
	 * @param key 缓存数据的key，用于建立hash表
	 * @return 如果缓存插入成功返回插入的可序列化对象，如果失败为null
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Serializable set(Serializable object, String key) {
		Cacheable<Serializable> cacheObject = new Cacheable<Serializable>(object, key);
		// put replaces any entry already under the same key, so the newest value wins.
		map.put(key, cacheObject);
		Serializable result = cacheObject.getCacheObject();
		onSetCache(key);
		optimizeCache();
		return result;
	}

	/**
	 * 删除指定的缓存条目
	 * @param key 需要删除的缓存条目
	 * @return 条目存在并被删除时返回true
	 */
	@Override
	public boolean delete(String key) {
		boolean result = false;
		// Checking containsKey first lets the result report whether the key was present; removing
		// an absent key returns false.
		if (map.containsKey(key)) {
			map.remove(key);
			result = true;
		}
		return result;
	}

	/**
	 * 清空缓存
	 */
	@Override
	public void clear() {
		map.clear();
		Logger.i(TAG, "all cache has been cleaned");
	}

	/**
	 * 执行缓存优化
	 */
	@Override
	public void optimize() {
		optimizeCache();
	}
	
	@Override
	public void debugInfo() {
		Logger.d(TAG, String.format("status: count:%s, hits:%s, miss:%s",
				map.size(),
				cacheHitCount,
				cacheMissCount
		));		
	}
	
	void optimizeCache() {
		
		return ;
	}

	void onHitCache(String aKey) {
		cacheHitCount++;
	}
	
	void onSetCache(String aKey) {
	}
	
	void onDeleteCache(String aKey) {
	}
	
	void onMissCache(String aKey) {
		cacheMissCount++;
	}
}
