/*
 * Holds release details parsed once from a JSON object in the constructor, namely subject,
 * content, url, type and version strings, exposed only through getters with no setters.
 */
package com.melnoto.pcb.logic.system.model;

import com.mibelix.utils.JsonUtil;

import org.json.JSONObject;

public class VersionInfo {
    private String mSubject;

    private String mContent;
    
    private String mUrl;

    private String mType;

    private String mVersion;

    public VersionInfo(JSONObject json) {
        if (null != json) {

            mSubject = JsonUtil.getString(json, "subject");
            mContent = JsonUtil.getString(json, "content");
            mUrl = JsonUtil.getString(json, "url");
            mType = JsonUtil.getString(json, "type");
            mVersion = JsonUtil.getString(json, "version");
        }
    }

    public String getmSubject() {
        return mSubject;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmType() {
        return mType;
    }

    public String getmVersion() {
        return mVersion;
    }

  
    /**
     * Uses the version string as the key; it is null when the object was built from null JSON.
     */
    public String modulePK() {
        return mVersion;
    }
}
