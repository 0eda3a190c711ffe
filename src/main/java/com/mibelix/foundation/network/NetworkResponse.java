package com.mibelix.foundation.network;

/**
 * 该类表示一次网络请求对应的响应
 */
public class NetworkResponse {
	
}
