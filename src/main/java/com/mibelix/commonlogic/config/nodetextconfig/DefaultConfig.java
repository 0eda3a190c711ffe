/*
 * Builds the app's default configuration once, as a singleton. It loads config/Default.xml into
 * the shared "default" value set and derives the debug flag and log level from it. It then settles
 * which product mode is in effect, merges the mode-specific Default_<mode>.xml over the same set,
 * and reads the protocol file name and app id from the result. Debug builds may take the mode from
 * persisted properties, and saveProductMode stores a new mode and reruns the whole load.
 */
package com.mibelix.commonlogic.config.nodetextconfig;

import com.mibelix.commonlogic.config.propertypersistance.PropertyPersistanceManager;
import com.mibelix.utils.Logger;

import java.util.HashMap;

/**
 * 
 * 默认配置
 * 
 */
public class DefaultConfig extends NodeTextConfigBase {
    
    private final static String TAG = "DefaultConfig";
    static final String CONFIG_XML_PATH = "config/Default.xml";
    
    /**
     * Filled with the effective mode key: for mode "test" it gives "config/Default_test.xml".
     */
    static final String CONFIG_PRODUCTMODE_SPECIAL_CONFIG = "config/Default_%s.xml";

    private static final String DEFAULT = "default"; 
    static final String XML_KEY_DEFAULT_APPID = "appid";
    static final String XML_KEY_DEFAULT_PRODUCTMODE = "mode";
    static final String XML_KEY_DEFAULT_DBVERSION = "dbversion";
    static final String XML_KEY_DEFAULT_DEBUG = "debug";
    static final String XML_KEY_DEFAULT_PROTOCOLCONFIG = "protocol_config_name";
    
    public final static String PRODUCTMODE_PRODUCT = "product"; // 对外版本
    public final static String PRODUCTMODE_DAILY = "dailybuild"; // 日构建版本
    public final static String PRODUCTMODE_TEST = "test"; // 测试版本
    public final static String PRODUCTMODE_DEV = "dev"; // 开发版本
    
    
    static DefaultConfig mInstance = null;
    protected boolean mIsDebug = false;
    protected String mProductModeKey = null;
    protected String mProductModeKeyConfig = null;
    /**
     * Mode keys accepted as valid, each mapped to a display name; "dailybuild" is not among them,
     * so it is treated as unknown.
     */
    protected HashMap<String, String> mProductModeMap;
    protected String mProtocolConfigFileName = null;
    protected DefaultConfig(){
        prepareDataDefault();
    }
    /**
     * Synchronized so concurrent first callers build only one instance; construction runs the full
     * load.
     */
    public synchronized static DefaultConfig getInstance(){
        if(mInstance == null){
            mInstance = new DefaultConfig();
        }
        return mInstance;
    }
    @Override
    protected String getConfigFilePath() {
        return CONFIG_XML_PATH;
    }
    
    @Override
    protected String getConfigSetName() {
        return DEFAULT;
    }

    protected void prepareDataDefault(){
        // Must run first, because every lookup below reads from the set this fills.
        prepareValues();
        
        String debugValue = getDefaultConfigValue(XML_KEY_DEFAULT_DEBUG);
        // Only a case-insensitive "true" turns debug on; a missing node gives null and leaves it
        // off.
        mIsDebug = String.valueOf(true).equalsIgnoreCase(debugValue);
        int logLevel = (mIsDebug) ? 3 : 5;
        Logger.setLogLevel(logLevel);
        
        mProductModeMap = new HashMap<String, String>();
        mProductModeMap.put(PRODUCTMODE_PRODUCT, "现网环境");
        mProductModeMap.put(PRODUCTMODE_TEST, "内测环境");
        mProductModeMap.put(PRODUCTMODE_DEV, "开发环境");
        
        // 检查环境值是否有效
        mProductModeKeyConfig = getDefaultConfigValue(XML_KEY_DEFAULT_PRODUCTMODE);
        // An absent or unknown mode, such as "dailybuild", falls back to "product".
        if(!mProductModeMap.containsKey(mProductModeKeyConfig)){
            mProductModeKeyConfig = PRODUCTMODE_PRODUCT;
        }
        
        if(isDebug()){
            // 仅调试版本使用持久化保存的环境，否则固定使用配置文件中的环境
            mProductModeKey = PropertyPersistanceManager.getInstance().getString(XML_KEY_DEFAULT_PRODUCTMODE, mProductModeKeyConfig);
        }else{
            mProductModeKey = mProductModeKeyConfig;
        }
        // Writes the effective mode into the cached set, so later reads of "mode" return it rather
        // than the file's value; the XML file itself is not changed.
        setConfigValue(CONFIG_XML_PATH, XML_KEY_DEFAULT_PRODUCTMODE, mProductModeKey);
        
        
        
        
        Logger.i(TAG, String.format("配置文件环境：%s,实际使用环境：%s", mProductModeKeyConfig,mProductModeKey ));
        // 加载特殊的参数
        String specialConfigPath = String.format(CONFIG_PRODUCTMODE_SPECIAL_CONFIG, mProductModeKey);
        // Loaded into the same set, so nodes in the mode file replace base values with the same
        // name. If the file cannot be loaded, only an error is logged and the base values stay.
        addXmlValuesToMap(specialConfigPath, getConfigSetName());
        
        // 协议配置文件名
        mProtocolConfigFileName = getDefaultConfigValue(XML_KEY_DEFAULT_PROTOCOLCONFIG);
        
        // 设置appid
        String appId = getAppId();
        // The app id is read after the mode file was merged, so a value from that file wins.
        Logger.setLogMark(appId);
    }
    
    public boolean isDebug(){
        return mIsDebug;
    }
    public String getAppId(){
        return getDefaultConfigValue(XML_KEY_DEFAULT_APPID );
    }
    public int getDBVersion(){
        // Stays 1 when the node is missing or not an integer: "abc" or null gives 1, while "3"
        // gives 3.
        int dbVersion = 1;
        try{
            String version = getDefaultConfigValue(XML_KEY_DEFAULT_DBVERSION);
            dbVersion = Integer.valueOf(version );
        }catch(Exception e){
            
        }
        return dbVersion;
    }
    
    public String getProductMode(){
        return mProductModeKey;
    }
    public String getProductModeConfig(){
        return mProductModeKeyConfig;
    }
    public String getProductModeName(){
        return getProductModeName(getProductMode());
    }
    public String getProductModeName(String productModeKey){
        // Keys outside the map, including null and "dailybuild", yield "default mode".
        String result = "default mode";
        if(mProductModeMap.containsKey(productModeKey)){
            result = mProductModeMap.get(productModeKey);
        }
        return result;
    }
    public String getProtocolConfigFileName(){
        return mProtocolConfigFileName;
    }
    public String getDefaultConfigValue(String nodeName){
        return getConfigValue(nodeName);
    }
    public void setDefaultConfigValue(String nodeName, String value){
        // Changes only the cached value in the shared set; the XML file is not written.
        setConfigValue(CONFIG_XML_PATH, nodeName, value);
    }
    public void saveProductMode(String productModeKey){
        // Unknown keys are ignored. After persisting, the full load reruns. In a non-debug build
        // that rerun resets the mode to the file's value, so the saved choice only takes effect in
        // debug builds.
        if(mProductModeMap.containsKey(productModeKey)){
            PropertyPersistanceManager.getInstance().setString(XML_KEY_DEFAULT_PRODUCTMODE, productModeKey);
            mProductModeKey = productModeKey;
            
            // 重新更新数据
            prepareDataDefault();
        }
    }
}
