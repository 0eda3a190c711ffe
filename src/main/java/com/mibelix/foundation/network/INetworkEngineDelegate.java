package com.mibelix.foundation.network;

import java.nio.ByteBuffer;

import org.apache.http.Header;

/**
 * @Description 网络请求结果的监听接口
 */
public interface INetworkEngineDelegate {
	
	/**
	 * 网络请求结果的监听接口
	 * @param request
	 * @param headers
	 * @param data
	 */
	void onRequestSuccess(NetworkRequest request, Header[] headers, ByteBuffer data);
	
	
	/**
	 * 网络请求失败的监听接口
	 * @param request
	 * @param error
	 * @param statusCode
	 * @param message
	 */
	void onRequestFail(NetworkRequest request, Throwable error, int statusCode, String message);
	
}
