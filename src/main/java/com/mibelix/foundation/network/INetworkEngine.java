package com.mibelix.foundation.network;

import org.apache.http.client.CookieStore;

/**
 * @Description 网络引擎接口
 */
public interface INetworkEngine {
	
    
	/**
	 * 设置超时时间
	 * @param timeoutSeconds
	 */
	void setTimeoutSeconds(int timeoutSeconds);
	
	
	/**
	 * 设置用户标示
	 * @param userAgent
	 */
	void setUserAgent(String userAgent);
	
	
	/**
	 * 设置CookieStore
	 * @param cookieStore
	 */
	void setCookieStore(CookieStore cookieStore);
	
	
	/**
	 * 添加一个请求
	 * @param request
	 * @return 请求id
	 */
	long addRequest(NetworkRequest request);
	
	
    /**
     * 取消一个请求
     * @param requstId
     */
    void cancelRequest(long requstId);	
	
    
	/**
	 * cancel all of the requests
	 * @param mayInterruptIfRunning true if running requests should be interrupted
	 */
	void cancelAllRequest(boolean mayInterruptIfRunning);
	
}
