/*
 * Holds an id and a name as a serializable pair. modulePK returns the id. The one-string
 * constructor puts the same value in both fields, so "abc" gives id "abc" and name "abc".
 */
package com.melnoto.pcb.logic.business.entity.base;

import java.io.Serializable;

/**
 * [基础] 实体类：id与名称
 */
public class EntityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String mId = null;
    protected String mName = null;

    public EntityInfo(){}

    /**
     * 默认 构造函数：id与名称都取该字符串
     */
    public EntityInfo(String defalutString) {
        this.mId = defalutString;
        this.mName = defalutString;
    }

    public String modulePK() {
        return mId;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
