/*
 * Caches configuration values read from XML files as name-to-text maps, grouped into named sets
 * held in one static map shared by every subclass. A subclass names its file and its set.
 * prepareValues loads the direct element children of the file's first <config> element into that
 * set. getConfigValue answers from the cache, falling back to reading the node from the file and
 * caching it, while setConfigValue overrides cached values in memory only.
 */
package com.mibelix.commonlogic.config.nodetextconfig;

import com.mibelix.foundation.config.XmlConfigReader;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 基于文本节点的值读取工具
 * 
 */
public abstract  class NodeTextConfigBase {
    private final static String TAG = "NoteTextConfigBase";
    private static final String CONFIG = "config";
    private static final String DEFAULT = "default";

    /**
     * Maps each set name to its node-name/value map. It is created lazily and shared by all
     * instances and subclasses, so two subclasses with the same set name see the same values.
     */
    private static Map<String, Map<String, String>> mConfigSetValues = null;

    /**
     * Identity mapping; every read and write passes node names through it, so changing it changes
     * the key for all of them together.
     */
    protected static String getConfigNodeCacheKey(String nodeName){
        return nodeName;
    }
    protected abstract String getConfigFilePath();
    protected String getConfigSetName(){
        return DEFAULT;
    }
    
    protected void prepareValues(){
        String configPath = getConfigFilePath();
        String setName = getConfigSetName();
        addXmlValuesToMap(configPath, setName);
    }
    /**
     * Creates the outer map and the named set on first use, so callers always get a map.
     */
    protected static Map<String, String> getConfigSetMap(String configSetName){
        if(mConfigSetValues == null){
            mConfigSetValues = new HashMap<String, Map<String,String>>();
        }
        Map<String, String> map = mConfigSetValues.get(configSetName);
        if(map == null){
            map = new HashMap<String, String>();
            mConfigSetValues.put(configSetName, map);
        }
        return map;
    }
    protected static void addXmlValuesToMap(String configPath, String setName){
        Document document = XmlConfigReader.load(configPath);        
        if (document == null) {    
            Logger.e(TAG, String.format("fail to load xml file:%s", configPath));            
        } else {
            Map<String, String> setConfigMap = getConfigSetMap(setName);
            
            // Only the first <config> element is used; deeper descendants and non-element children
            // such as text and comments are skipped.
            NodeList rootConfigNodeList = document.getElementsByTagName(CONFIG);
            if (rootConfigNodeList.getLength() == 0) {
                Logger.w(TAG, String.format("fail to getElementsByTagName(%s) in file(%s), element is null", CONFIG, configPath));
            } else {
                Node configElement = rootConfigNodeList.item(0);
                NodeList nodeList = configElement.getChildNodes();
                int length = nodeList.getLength();
                int addNum = 0;
                for (int i = 0; i < length; i++) {
                    Node node = (Node)(nodeList.item(i));
                    if(node.getNodeType() == Node.ELEMENT_NODE){
                        String key = node.getNodeName();
                        key = getConfigNodeCacheKey(key);
                        String value = node.getTextContent();
                        // replaceVariables receives the set as it stands at this point, which
                        // holds earlier nodes of this file and values from files loaded before it.
                        value = StringUtil.replaceVariables(value, setConfigMap);
                        // Nodes with empty names are not stored; a later node with the same name
                        // replaces an earlier one.
                        if(!StringUtil.isEmptyOrNull(key)){                    
                            setConfigMap.put(key, value);
                            addNum++;
                        }
                    }
                }  
                Logger.i(TAG,String.format("load %s node from %s into %s", String.valueOf(addNum), configPath, setName) );
            }
        }
    }
    public   String getConfigValue(String nodeName) {
        String result = null;
        String key = getConfigNodeCacheKey(nodeName);
        Map<String, String> mConfigMap = getConfigSetMap(getConfigSetName());
        if(mConfigMap.containsKey(key)){
            result = mConfigMap.get(key);
        }
        // An empty cached value counts as missing and triggers a direct read of the node from the
        // subclass's file. A non-null result is substituted and cached, while null is returned
        // without caching.
        if(StringUtil.isEmptyOrNull(result)){
            result = XmlConfigReader.getNodeText(getConfigFilePath(), nodeName);
            if(result != null){
                result = StringUtil.replaceVariables(result, mConfigMap);
                mConfigMap.put(key, result);
            }
        }
        return result;
    }
    /**
     * 设置节点的值选项
     * @param configPath
     * @param nodeName
     * @param nodeValue
     */
    protected void setConfigValue(String configPath, String nodeName, String nodeValue){
        // Null names or values are ignored. configPath does not pick the map: the value goes into
        // the set named by getConfigSetName.
        if(nodeName != null && nodeValue != null){
            String key = getConfigNodeCacheKey(nodeName);
            Map<String, String> mConfigMap = getConfigSetMap(getConfigSetName());
            mConfigMap.put(key, nodeValue);
        }
    }
}
