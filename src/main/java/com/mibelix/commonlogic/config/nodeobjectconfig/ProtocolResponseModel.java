/*
 * Immutable holder for one protocol's resolved request URL.
 */
package com.mibelix.commonlogic.config.nodeobjectconfig;

/**
 * 一个协议的配置：请求地址
 */
public class ProtocolResponseModel {

	private final String mUrl;

	public ProtocolResponseModel(String url) {
		mUrl = url;
	}

	public String getmUrl() {
		return mUrl;
	}
}
