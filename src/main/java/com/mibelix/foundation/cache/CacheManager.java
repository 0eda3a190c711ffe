/*
 * Returns one lazily built CacheEngine shared by every caller. getInstance is synchronized, so
 * concurrent first calls create only one engine.
 */
package com.mibelix.foundation.cache;

public class CacheManager {
	
	
    private CacheManager() {
		
	}
	
    private static ICacheEngine instance = null;
    
    /**
     * 获取缓存管理器
     * @return 缓存引擎单例
     */
    public static synchronized ICacheEngine getInstance() {
    	if (instance == null) {
    		instance = new CacheEngine();
    	}
    	return instance;
    }
    
}
