package com.mibelix.foundation.network;

/**
 * @Description 在INetworkEngineDelegate的基础上增加回调方法
 */
public interface INetworkEngineFullyDelegate extends INetworkEngineDelegate {
	
	/**
	 * 请求开始时通知的事件
	 * @param request 请求
	 */
	void onRequestStart(NetworkRequest request);
	
	
	/**
	 * 请求正文数据更新事件
	 * @param request 请求
	 * @param bytesWrite The position where data have send
	 * @param totalSize size of the data altogether
	 */
	void onRequestProgress(NetworkRequest request, long bytesWrite, long totalSize);
	
	/**
	 * 响应正文数据更新事件
	 * @param request 请求
	 * @param bytesWrite The position where data have been received
	 * @param totalSize size of the data altogether
	 */
	void onResponseProgress(NetworkRequest request, long bytesWrite, long totalSize);
	
	
	/**
	 * 收取到响应头后通知的事件
	 */
	void onReceiveHeader(NetworkRequest request);

	
}
