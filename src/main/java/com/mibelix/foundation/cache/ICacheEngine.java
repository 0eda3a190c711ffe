package com.mibelix.foundation.cache;

import java.io.Serializable;

/**
 * @Description 基于hashmap的缓存引擎，简陋版本，未实现LRU
 */
public interface ICacheEngine {
	
	/**
	 * 获取缓存的数据
	 * @param key
	 * @return 数据，可能为null
	 */
	public Serializable get(String key);
	
	
	/**
	 * 设置一个key/value的对
	 * @param object 要缓存的数据
	 * @param key 缓存数据的key，用于建立hash表
	 * @return 如果缓存插入成功返回插入的可序列化对象，如果失败为null
	 */
	public Serializable set(Serializable object, String key);
	
	
	/**
	 * 删除指定的缓存条目
	 * @param key 需要删除的缓存条目
	 * @return 条目存在并被删除时返回true
	 */
	public boolean delete(String key);
	
	
	/**
	 * 清空缓存
	 */
	public void clear();
	
	
	/**
	 * 执行缓存优化
	 */
	public void optimize();
	
	
	/**
	 * print debug info
	 */
	public void debugInfo();
	
}
