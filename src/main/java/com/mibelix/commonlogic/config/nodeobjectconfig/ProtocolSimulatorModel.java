/*
 * Immutable holder for one protocol's simulated response text, already trimmed by
 * ProtocolSimulatorConfig.
 */
package com.mibelix.commonlogic.config.nodeobjectconfig;

/**
 * 调试模式下一个协议的模拟响应
 */
public class ProtocolSimulatorModel {

	private final String mResponseData;

	public ProtocolSimulatorModel(String responseData) {
		mResponseData = responseData;
	}

	public String getmResponseData() {
		return mResponseData;
	}
}
