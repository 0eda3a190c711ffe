/*
 * Copies persisted connection settings into the shared DefaultConfig singleton. Each setter
 * funnels through setConfig, which writes one default value per node name. readSaveConfigs pulls
 * the stored hostname, port and org across in that order. The getters read back from the same
 * singleton.
 */
package com.melnoto.pcb.util;

import com.mibelix.commonlogic.config.nodeobjectconfig.ProtocolResponseConfig;
import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

public class DefaultConfigUtil {

	private static final String TAG = "DefaultConfigUtil";
	private static final String CONFIG_HOSTNAME = "hostname";
	private static final String CONFIG_PORT = "port";
	private static final String CONFIG_ORG = "org";

	public static void setConfigHostName(String hostName) {
		setConfig(CONFIG_HOSTNAME, hostName);
	}

	public static void setConfigPort(String port) {
		setConfig(CONFIG_PORT, port);
	}

	public static void setConfigOrgName(String orgName) {
		setConfig(CONFIG_ORG, orgName);
	}

	public static void readSaveConfigs() {
		setConfigHostName(PropertyPersistanceUtil.getHostName());
		setConfigPort(PropertyPersistanceUtil.getPort());
		setConfigOrgName(PropertyPersistanceUtil.getOrgName());
		// After the three stored values are copied, the API prefix is reset to an empty string and
		// the protocol config's set values are cleared.
		setConfig("api_url_prefix", "");

		ProtocolResponseConfig.getInstance().setmConfigSetValues(null);
	}

	private static void setConfig(String nodeName, String value) {
		// An empty or null node name is only logged and nothing is written. A null value with a
		// valid name is passed through unchanged.
		if (StringUtil.isEmptyOrNull(nodeName)) {
			Logger.i(TAG,
					String.format("params incorrect with nodename %s, value %s",
							nodeName, value));
		} else {
			DefaultConfig.getInstance().setDefaultConfigValue(nodeName, value);
		}
	}

	/**
	 * Unlike getConfig, these two getters read through getConfigValue rather than
	 * getDefaultConfigValue.
	 */
	public static String getConfigWebUrl() {
		return DefaultConfig.getInstance().getConfigValue(
				"web_url_prefix");
	}

	public static String getConfigApiUrl() {
		return DefaultConfig.getInstance().getConfigValue(
				"api_url_prefix");
	}

	public static String getConfig(String nodeName) {
		return DefaultConfig.getInstance().getDefaultConfigValue(nodeName);
	}
}
