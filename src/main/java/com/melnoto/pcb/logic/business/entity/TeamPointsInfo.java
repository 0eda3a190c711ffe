/*
 * Maps one row of the pcb_team_points table through ORMLite annotations, holding a group's record
 * under a publish id: name, logo, signature, an owner flag, win, defeat and give-up counts, points
 * and an add time. Instances come either from ORMLite through the no-argument constructor or from
 * a server JSONObject through the other constructor. The two overrides hand BaseAppDBModule the
 * primary key value and the DAO manager class. Every field is a String, so counts and points are
 * kept as text and callers must parse them before doing arithmetic.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.TeamPointsDaoManagerImpl;

import org.json.JSONObject;

/**
 * [分组积分] 实体类
 */
@DatabaseTable(tableName = "pcb_team_points")
public class TeamPointsInfo extends BaseAppDBModule {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key value returned by modulePK; neither constructor assigns it, so it stays null
     * until setmId is called or ORMLite fills it from the id column.
     */
    @DatabaseField(columnName = "id")
    protected String mId = null;
    @DatabaseField(columnName = "publish_id")
    protected String mPublishId = null;
    @DatabaseField(columnName = "group_id")
    protected String mGroupId = null;
    @DatabaseField(columnName = "group_name")
    protected String mGroupName = null;
    @DatabaseField(columnName = "group_logo")
    protected String mGroupLogo = null;
    @DatabaseField(columnName = "group_signature")
    protected String mGroupSignature = null;
    @DatabaseField(columnName = "is_owner")
    protected String mIsOwner = null;
    @DatabaseField(columnName = "win")
    protected String mWin = null;
    @DatabaseField(columnName = "defeat")
    protected String mDefeat = null;
    @DatabaseField(columnName = "give_up")
    protected String mGiveUp = null;
    @DatabaseField(columnName = "points")
    protected String mPoints = null;
    @DatabaseField(columnName = "addtime")
    protected String mAddTime = null;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public TeamPointsInfo(){}
    /**
     * Copies each field from its JSON key; a null object leaves every field null.
     */
    public TeamPointsInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.mPublishId = JsonUtil.getString(jsonObject, "publish_id");
            this.mGroupId = JsonUtil.getString(jsonObject, "group_id");
            this.mGroupName = JsonUtil.getString(jsonObject, "group_name");
            this.mGroupLogo = JsonUtil.getString(jsonObject, "group_logo");
            this.mGroupSignature = JsonUtil.getString(jsonObject, "group_signature");
            this.mIsOwner = JsonUtil.getString(jsonObject, "is_owner");
            this.mWin = JsonUtil.getString(jsonObject, "win");
            this.mDefeat = JsonUtil.getString(jsonObject, "defeat");
            this.mGiveUp = JsonUtil.getString(jsonObject, "give_up");
            // The points column takes its value from the "zongfeng" key, not from a "points" key,
            // so a response that carries only "points" leaves this field unset.
            this.mPoints = JsonUtil.getString(jsonObject, "zongfeng");
            this.mAddTime = JsonUtil.getString(jsonObject, "addtime");
        }
    }

    /**
     * Returns mId, so an object built from JSON reports a null key until setmId runs.
     */
    @Override
    public String modulePK() {
        return mId;
    }

    /**
     * Names TeamPointsDaoManagerImpl as the DAO manager class for this entity type.
     */
    @Override
    public Class<?> daoManagerClass() {
        return TeamPointsDaoManagerImpl.class;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmPublishId() {
        return mPublishId;
    }

    public void setmPublishId(String mPublishId) {
        this.mPublishId = mPublishId;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public String getmGroupLogo() {
        return mGroupLogo;
    }

    public void setmGroupLogo(String mGroupLogo) {
        this.mGroupLogo = mGroupLogo;
    }

    public String getmGroupSignature() {
        return mGroupSignature;
    }

    public void setmGroupSignature(String mGroupSignature) {
        this.mGroupSignature = mGroupSignature;
    }

    public String getmIsOwner() {
        return mIsOwner;
    }

    public void setmIsOwner(String mIsOwner) {
        this.mIsOwner = mIsOwner;
    }

    public String getmWin() {
        return mWin;
    }

    public void setmWin(String mWin) {
        this.mWin = mWin;
    }

    public String getmDefeat() {
        return mDefeat;
    }

    public void setmDefeat(String mDefeat) {
        this.mDefeat = mDefeat;
    }

    public String getmGiveUp() {
        return mGiveUp;
    }

    public void setmGiveUp(String mGiveUp) {
        this.mGiveUp = mGiveUp;
    }

    public String getmPoints() {
        return mPoints;
    }

    public void setmPoints(String mPoints) {
        this.mPoints = mPoints;
    }

    public String getmAddTime() {
        return mAddTime;
    }

    public void setmAddTime(String mAddTime) {
        this.mAddTime = mAddTime;
    }

}
