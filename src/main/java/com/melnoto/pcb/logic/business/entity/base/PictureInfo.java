/*
 * An image entry that adds a URL to EntityInfo's id and name, filled either from a JSONObject or
 * from one default string.
 */
package com.melnoto.pcb.logic.business.entity.base;

import com.mibelix.utils.JsonUtil;

import org.json.JSONObject;

/**
 * [图片] 实体类
 */
public class PictureInfo extends EntityInfo {

    private String mUrl = null;

    public PictureInfo(){}

    public PictureInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.mId = JsonUtil.getString(jsonObject, "id");
            this.mName = JsonUtil.getString(jsonObject, "name");
            this.mUrl = JsonUtil.getString(jsonObject, "url");
        }
    }

    /**
     * 默认图片 构造函数
     * @param defalutString
     */
    public PictureInfo(String defalutString) {
        // The default string becomes id, name and url alike, so all three read the same value.
        if (defalutString != null) {
            this.mId = defalutString;
            this.mName = defalutString;
            this.mUrl = defalutString;
        }
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * The id set by either constructor serves as this entity's key.
     */
    @Override
    public String modulePK() {
        return mId;
    }
}
