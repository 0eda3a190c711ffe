/*
 * Finds a canned response body for a protocol key in config/ProtocolSimulator.xml, using the same
 * element and key attribute names as ProtocolResponseConfig.
 */
package com.mibelix.commonlogic.config.nodeobjectconfig;

import com.mibelix.foundation.config.XmlConfigReader;

import org.w3c.dom.Node;

/**
 * 调试模式（Default.xml的debug为true）下的模拟响应，格式：
 * &lt;protocols&gt;&lt;protocol key="Login"&gt;{"result":"success"}&lt;/protocol&gt;...&lt;/protocols&gt;
 * 文件不存在或没有该key时返回null，请求照常发出
 */
public class ProtocolSimulatorConfig {

	static final String CONFIG_XML_PATH = "config/ProtocolSimulator.xml";

	private static ProtocolSimulatorConfig mInstance = null;

	public static synchronized ProtocolSimulatorConfig getInstance() {
		if (mInstance == null) {
			mInstance = new ProtocolSimulatorConfig();
		}
		return mInstance;
	}

	/**
	 * Keeps no cache or state of its own, so it takes no lock, and each call queries
	 * XmlConfigReader again.
	 */
	public ProtocolSimulatorModel getConfigObject(String protocolKey) {
		ProtocolSimulatorModel model = null;
		if (protocolKey != null) {
			Node node = XmlConfigReader.getNode(CONFIG_XML_PATH, ProtocolResponseConfig.NODE_NAME,
					ProtocolResponseConfig.ATTRIBUTE_KEY, protocolKey);
			if (node != null) {
				// Whitespace from the XML layout around the body is trimmed; the inner text is
				// kept as written.
				model = new ProtocolSimulatorModel(node.getTextContent().trim());
			}
		}
		return model;
	}
}
