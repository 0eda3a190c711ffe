/*
 * Maps one information item between a JSON object and the ormlite table "pcb_info", storing every
 * value, counts included, as a String. The JSON constructor copies keys into fields, several of
 * them under different names, and modulePK exposes the id read from "publish_id".
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.InfomationDaoManagerImpl;

import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_info")
public class InfomationInfo extends BaseAppDBModule {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from "publish_id" and returned by modulePK as this record's key.
     */
    @DatabaseField(columnName = "id")
    protected String mId = null;
    @DatabaseField(columnName = "is_viedo")
    protected String mIs_viedo = null;
    /**
     * Holds the raw value of the "images" key as one string; no array parsing happens here.
     */
    @DatabaseField(columnName = "image")
    protected String mImage = null;
    @DatabaseField(columnName = "subject")
    protected String mSubject = null;
    @DatabaseField(columnName = "content")
    protected String mContent = null;
    @DatabaseField(columnName = "view_count")
    protected String mViewCount = null;
    /**
     * Filled from the "bisai_status" key, not "status".
     */
    @DatabaseField(columnName = "status")
    protected String mStatus = null;

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Declared after the status accessors, but ormlite maps annotated fields wherever they appear
     * in the class.
     */
    @DatabaseField(columnName = "addtime")
    protected String mAddtime = null;


    public InfomationInfo() {
        super();
    }

    public InfomationInfo(JSONObject json) {
        super();

        // A null json leaves every field null.
        if (json != null) {
            mId = JsonUtil.getString(json, "publish_id");

            mIs_viedo = JsonUtil.getString(json, "is_viedo");

            mImage = JsonUtil.getString(json, "images");

            mSubject = JsonUtil.getString(json, "subject");

            mContent = JsonUtil.getString(json, "content");

            // The view count stays text. Any numeric use, such as incrementing it, needs parsing
            // first.
            mViewCount = JsonUtil.getString(json, "view_count");

            mStatus = JsonUtil.getString(json, "bisai_status");
            mAddtime = JsonUtil.getString(json, "addtime");
        }
    }

    @Override
    public String modulePK() {
        return mId;
    }

    @Override
    public Class<?> daoManagerClass() {
        return InfomationDaoManagerImpl.class;
    }

    public String getmId() {
        return mId;
    }

    public String getmIs_viedo() {
        return mIs_viedo;
    }

    public void setmIs_viedo(String mIs_viedo) {
        this.mIs_viedo = mIs_viedo;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmSubject() {
        return mSubject;
    }

    public void setmSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmViewCount() {
        return mViewCount;
    }

    public void setmViewCount(String mViewCount) {
        this.mViewCount = mViewCount;
    }

    public String getmAddtime() {
        return mAddtime;
    }

    public void setmAddtime(String mAddtime) {
        this.mAddtime = mAddtime;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
}
