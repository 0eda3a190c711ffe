/*
 * A city entry that extends EntityInfo with a list of areas, each area stored as an EntityInfo
 * built from its name.
 */
package com.melnoto.pcb.logic.business.entity.base;

import com.mibelix.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * [城市] 实体类
 */
public class CityInfo extends EntityInfo {

    /**
     * 地区集合
     */
    private List<EntityInfo> areaList = null;

    /**
     * Leaves areaList null, so getAreaList returns null until addArea creates the list.
     */
    public CityInfo(){}
    /**
     * 默认城市 构造函数
     * @param defalutString
     */
    public CityInfo(String defalutString) {
        // A null name leaves id, name and areaList all unset.
        if (defalutString != null) {
            this.areaList = new ArrayList<EntityInfo>();
            this.mId = defalutString;
            this.mName = defalutString;
        }
    }

    public CityInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.areaList = new ArrayList<EntityInfo>();
            // Id and name both come from the "p" key.
            this.mId = JsonUtil.getString(jsonObject, "p");
            this.mName = JsonUtil.getString(jsonObject, "p");
        }
    }

    /**
     * Creates the list on first use, so areas can be added after any constructor.
     */
    public void addArea(String defalutString) {
        if (this.areaList == null) {
            this.areaList = new ArrayList<EntityInfo>();
        }
        this.areaList.add(new EntityInfo(defalutString));
    }

    public List<EntityInfo> getAreaList() {
        return this.areaList;
    }
}
