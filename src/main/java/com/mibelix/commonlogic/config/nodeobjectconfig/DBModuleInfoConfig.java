/*
 * Loads config/DBModuleInfo.xml once per process and keeps the result. Each module element's class
 * attribute becomes one DBModuleInfoModel, in document order.
 */
package com.mibelix.commonlogic.config.nodeobjectconfig;

import com.mibelix.foundation.config.XmlConfigReader;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 数据库表清单，格式：
 * &lt;modules&gt;&lt;module class="com.example.Entity"/&gt;...&lt;/modules&gt;
 */
public class DBModuleInfoConfig {

	static final String CONFIG_XML_PATH = "config/DBModuleInfo.xml";
	static final String NODE_NAME = "module";
	static final String ATTRIBUTE_CLASS = "class";

	private static DBModuleInfoConfig mInstance = null;

	private List<DBModuleInfoModel> mConfigObjectList = null;

	/**
	 * Synchronized lazy creation, so all threads share one instance.
	 */
	public static synchronized DBModuleInfoConfig getInstance() {
		if (mInstance == null) {
			mInstance = new DBModuleInfoConfig();
		}
		return mInstance;
	}

	/**
	 * @return 配置的实体列表，不为null；文件读取失败时为空列表（下次再读）
	 */
	public synchronized List<DBModuleInfoModel> getConfigObjectList() {
		if (mConfigObjectList != null) {
			// After a successful load this same list object is returned on every call, so a caller
			// that modifies it modifies the cache.
			return mConfigObjectList;
		}
		List<DBModuleInfoModel> result = new ArrayList<DBModuleInfoModel>();
		Document document = XmlConfigReader.load(CONFIG_XML_PATH);
		if (document != null) {
			NodeList nodes = document.getElementsByTagName(NODE_NAME);
			for (int i = 0; i < nodes.getLength(); i++) {
				// getElementsByTagName searches the whole document, so module elements at any
				// depth count, not only direct children of the root.
				result.add(new DBModuleInfoModel(((Element) nodes.item(i)).getAttribute(ATTRIBUTE_CLASS)));
			}
			mConfigObjectList = result;
		}
		return result;
	}
}
