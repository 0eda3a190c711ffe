/*
 * Turns a protocol key into its request URL. It finds the matching protocol element in the file
 * named by DefaultConfig, substitutes placeholders, and caches the model per key under the
 * instance lock. Only found keys are cached, so an unknown key reads the file again on every call.
 */
package com.mibelix.commonlogic.config.nodeobjectconfig;

import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.foundation.config.XmlConfigReader;
import com.mibelix.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * 协议地址配置，文件名取Default.xml的protocol_config_name，格式：
 * &lt;protocols&gt;&lt;protocol key="Login" url="${api_url_prefix}api/Login"/&gt;...&lt;/protocols&gt;
 * url中的${key}取DefaultConfig中的值；解析结果按key缓存，setmConfigSetValues(null)后重新解析
 */
public class ProtocolResponseConfig {

	static final String NODE_NAME = "protocol";
	static final String ATTRIBUTE_KEY = "key";
	static final String ATTRIBUTE_URL = "url";

	/**
	 * 按需读取DefaultConfig中的值
	 */
	private static final Map<String, String> DEFAULT_CONFIG_VALUES = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		@Override
		public String get(Object key) {
			return DefaultConfig.getInstance().getConfigValue(String.valueOf(key));
		}
	};

	private static ProtocolResponseConfig mInstance = null;

	protected Map<String, ProtocolResponseModel> mConfigSetValues = null;

	public static synchronized ProtocolResponseConfig getInstance() {
		if (mInstance == null) {
			mInstance = new ProtocolResponseConfig();
		}
		return mInstance;
	}

	/**
	 * @return 协议的配置，未配置时为null
	 */
	public synchronized ProtocolResponseModel getConfigObject(String protocolKey) {
		if (mConfigSetValues == null) {
			// Created lazily, so setmConfigSetValues(null) simply clears the cache and the next
			// lookup starts over.
			mConfigSetValues = new HashMap<String, ProtocolResponseModel>();
		}
		ProtocolResponseModel model = mConfigSetValues.get(protocolKey);
		// A null key is never looked up in the file and returns null.
		if (model == null && protocolKey != null) {
			Element node = (Element) XmlConfigReader.getNode(DefaultConfig.getInstance().getProtocolConfigFileName(),
					NODE_NAME, ATTRIBUTE_KEY, protocolKey);
			if (node != null) {
				// For example, ${api_url_prefix}api/Login becomes the configured api_url_prefix
				// value followed by api/Login.
				String url = StringUtil.replaceVariables(node.getAttribute(ATTRIBUTE_URL), DEFAULT_CONFIG_VALUES);
				model = new ProtocolResponseModel(url);
				mConfigSetValues.put(protocolKey, model);
			}
		}
		return model;
	}

	public synchronized void setmConfigSetValues(Map<String, ProtocolResponseModel> mConfigSetValues) {
		// A non-null map replaces the cache wholesale, so its entries are returned without reading
		// the file.
		this.mConfigSetValues = mConfigSetValues;
	}
}
