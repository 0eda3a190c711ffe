/*
 * Holds one news item as a row of the pcb_news table. It is filled either by ORMLite through the
 * no-argument constructor or from a JSON object. Every field is kept as a string, including the
 * view count and the times. modulePK and daoManagerClass give the base module its key and the DAO
 * manager class that handles it. The remaining methods are plain getters and setters.
 */
package com.melnoto.pcb.logic.system.model;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.NewsDaoManagerImpl;

import org.json.JSONObject;

/**
 * 新闻模型
 */
@DatabaseTable(tableName = "pcb_news")
public class NewsInfo extends BaseAppDBModule {
    private static final long serialVersionUID = 1L;

    /**
     * This is the primary key returned by modulePK. It is filled from the JSON key publish_id, not
     * from id.
     */
    @DatabaseField(columnName = "id")
    protected String mId = null;
    @DatabaseField(columnName = "is_viedo")
    protected String mIs_viedo = null;
    /**封面**/
    @DatabaseField(columnName = "image")
    protected String mImage = null;
    /**标题**/
    @DatabaseField(columnName = "subject")
    protected String mSubject = null;
    /**内容**/
    @DatabaseField(columnName = "content")
    protected String mContent = null;
    /**联系人**/
    @DatabaseField(columnName = "contact_name")
    protected String mContactName = null;
    /**联系电话**/
    @DatabaseField(columnName = "phone")
    protected String mPhone = null;
    /**浏览量**/
    @DatabaseField(columnName = "view_count")
    protected String mViewCount = null;
    /**提交时间**/
    @DatabaseField(columnName = "addtime")
    protected String mAddtime = null;
    /**截止时间**/
    @DatabaseField(columnName = "stop_time")
    protected String mStopTime = null;


    /**
     * ORMLite needs this constructor to create instances when it reads rows. The fields stay null
     * until they are filled.
     */
    public NewsInfo() {
        super();
    }

    public NewsInfo(JSONObject paramJSONObject) {
        super();

        // A null object leaves every field null, including the key, so modulePK then returns null.
        if (paramJSONObject != null) {
            // The JSON key names differ from the column names in two places: publish_id goes to
            // the id column and images goes to the image column.
            this.mId = JsonUtil.getString(paramJSONObject, "publish_id");
            this.mIs_viedo = JsonUtil.getString(paramJSONObject, "is_viedo");
            this.mImage = JsonUtil.getString(paramJSONObject, "images");
            this.mSubject = JsonUtil.getString(paramJSONObject, "subject");
            this.mContent = JsonUtil.getString(paramJSONObject, "content");
            // The view count and times are copied as strings without parsing, so their format is
            // exactly what the JSON holds.
            this.mViewCount = JsonUtil.getString(paramJSONObject, "view_count");
            this.mAddtime = JsonUtil.getString(paramJSONObject, "addtime");
            this.mStopTime = JsonUtil.getString(paramJSONObject, "stop_time");
            this.mContactName = JsonUtil.getString(paramJSONObject, "contact_name");
            this.mPhone = JsonUtil.getString(paramJSONObject, "phone");
        }
    }

    @Override
    public String modulePK() {
        // The key is mId, so two records built from the same publish_id share one key.
        return this.mId;
    }

    @Override
    public Class<?> daoManagerClass() {
        // Tells the base module which DAO manager class handles news records.
        return NewsDaoManagerImpl.class;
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

    public String getmContactName() {
        return mContactName;
    }

    public void setmContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmStopTime() {
        return mStopTime;
    }

    public void setmStopTime(String mStopTime) {
        this.mStopTime = mStopTime;
    }

    /**
     * Setting the id also changes the primary key that modulePK reports.
     */
    public void setmId(String mId) {
        this.mId = mId;
    }
}
