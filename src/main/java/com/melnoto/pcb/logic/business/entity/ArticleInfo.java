/*
 * Holds one published item, described by its class comment as a topic, match or court, as a
 * database row whose String fields are filled from a server JSON object. The JSON constructor
 * copies one key into each field with JsonUtil.getString, while the @DatabaseField annotations
 * name the table columns. The JSON keys and column names often differ, so a field renamed on
 * either side must be updated in both places by hand. The BaseAppDBModule overrides expose mId as
 * the primary key and name ArticleDaoManagerImpl as the DAO manager class. mDistance and mPosition
 * carry no column annotation, so they exist only in memory and are not written to the table.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.ArticleDaoManagerImpl;

import org.json.JSONObject;

/**
 * @descrip 发布内容(话题/比赛/球场)实体类
 */
public class ArticleInfo extends BaseAppDBModule
{
    /**
     * Fixed serial version used by Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 内置field
     */
    // 发布话题id
    @DatabaseField(columnName = "id")
    protected String mId = null;
    // userId
    @DatabaseField(columnName = "user_id")
    protected String mUserId = null;
    // 挑战 user id
    @DatabaseField(columnName = "tiaozhan_id")
    protected String mTiaoZhanId = null;
    // group id
    @DatabaseField(columnName = "group_id")
    protected String mGroupId = null;
    // 球场用户id
    @DatabaseField(columnName = "owner_id")
    protected String mOwnerId = null;
    // 用户姓名
    @DatabaseField(columnName = "author")
    protected String mAuthor = null;
    // 用户头像Logo
    @DatabaseField(columnName = "logo")
    protected String mLogo = null;
    // 用户签名
    @DatabaseField(columnName = "signature")
    protected String mSignature = null;
    // 列表图片Url
    @DatabaseField(columnName = "image")
    protected String mImage = null;
    // 原图片Url
    @DatabaseField(columnName = "image_original")
    protected String mImageOriginal = null;
    // 列表图片Url
    @DatabaseField(columnName = "image2")
    protected String mImage2 = null;
    // 原图片Url
    @DatabaseField(columnName = "image_original2")
    protected String mImageOriginal2 = null;
    // 标题
    @DatabaseField(columnName = "subject")
    protected String mSubject = null;
    // 内容
    @DatabaseField(columnName = "content")
    protected String mContent = null;
    // 浏览次数
    @DatabaseField(columnName = "view_count")
    protected String mViewCount = null;
    // 评论数量
    @DatabaseField(columnName = "comment_count")
    protected String mCommentCount = null;
    // 赞 数量
    @DatabaseField(columnName = "zan_count")
    protected String mZanCount = null;
    // 是否赞过
    @DatabaseField(columnName = "zan")
    protected String mZan = null;
    // 是否收藏过
    @DatabaseField(columnName = "favour")
    protected String mFavour = null;
    // 比赛:联系人手机
    @DatabaseField(columnName = "phone")
    protected String mPhone = null;
    // 发表时间
    @DatabaseField(columnName = "addtime")
    protected String mAddtime = null;
    // 纬度
    @DatabaseField(columnName = "latitude")
    protected String mLatitude = null;
    // 经度
    @DatabaseField(columnName = "longitude")
    protected String mLongitude = null;
    // 地点/地址
    @DatabaseField(columnName = "address")
    protected String mAddress = null;
    // 主办方:比赛
    @DatabaseField(columnName = "company")
    protected String mCompany = null;
    // 联系人
    @DatabaseField(columnName = "contact_name")
    protected String mContactName = null;
    // 比赛类型
    @DatabaseField(columnName = "type")
    protected String mType = null;
    // 赛制
    @DatabaseField(columnName = "mode")
    protected String mMode = null;
    // 参赛费用
    @DatabaseField(columnName = "money")
    protected String mMoney = null;
    // 比赛:开始时间
    @DatabaseField(columnName = "start_time")
    protected String mStartTime = null;
    // 比赛:结束时间
    @DatabaseField(columnName = "end_time")
    protected String mEndTime = null;
    // 比赛:报名截至时间
    @DatabaseField(columnName = "stop_time")
    protected String mStopTime = null;
    // 比赛:开始时间2
    @DatabaseField(columnName = "start_time2")
    protected String mStartTime2 = null;
    // 比赛:结束时间2
    @DatabaseField(columnName = "end_time2")
    protected String mEndTime2 = null;
    // 比赛:报名截至时间2
    @DatabaseField(columnName = "stop_time2")
    protected String mStopTime2 = null;
    // 营业时间
    @DatabaseField(columnName = "business_hours")
    protected String mBusinessHours = null;
    /*比赛:已经人数*/
    @DatabaseField(columnName = "join_number")
    protected String mJoinNumber = null;
    /*比赛:状态*/
    @DatabaseField(columnName = "status")
    protected String mStatus = null;
    /*比赛:离比赛地距离*/
    protected String mDistance = null;
    /*是否有球场*/
    @DatabaseField(columnName = "field_type")
    protected String mFieldType = null;
    /*球场有几折*/
    @DatabaseField(columnName = "discount")
    protected String mFieldDiscount = null;
    /*球场优惠价*/
    @DatabaseField(columnName = "discount_price")
    protected String mFieldDiscountPrice = null;
    /*挑战*/
    @DatabaseField(columnName = "war_type")
    protected String mWarType = null;

    /**
     * 关联动态列表位置
     */
    protected int mPosition = -1;

    /**
     *  无参数构造函数
     */

    public ArticleInfo()
    {
        // Leaves every String field null and mPosition at -1; ORMLite builds objects through a
        // no-argument constructor when it reads rows back, so this constructor has to stay.
        super();
    }

    /**
     * 构造函数
     *
     * @param rawData
     *            发布内容的数据json对象
     */

    public ArticleInfo(JSONObject rawData)
    {
        // Builds the object from one server JSON record; each assignment below reads one key and
        // stores the returned String unchanged, with no parsing or validation.
        super();
        // A null JSON object is skipped, leaving the same state as the no-argument constructor:
        // all Strings null, position -1.
        if (rawData != null)
        {
            // The key "publish_id" fills the field stored in column "id", which modulePK returns
            // as the primary key.
            mId = JsonUtil.getString(rawData, "publish_id");

            mUserId = JsonUtil.getString(rawData, "uid");
            // The key spelled "tanzhan_uid" is read into mTiaoZhanId, which is stored in column
            // "tiaozhan_id"; the key and the column name are independent strings.
            mTiaoZhanId = JsonUtil.getString(rawData,"tanzhan_uid");
            mGroupId = JsonUtil.getString(rawData, "group_id");
            // The key "owner" fills the field stored in column "owner_id".
            mOwnerId = JsonUtil.getString(rawData, "owner");
            mAuthor = JsonUtil.getString(rawData, "author");

            mLogo = JsonUtil.getString(rawData, "logo");
            mSignature = JsonUtil.getString(rawData, "signature");
            // The plural keys "images" and "images_original", and their "2" variants, fill the
            // singular columns "image", "image_original", "image2" and "image_original2".
            mImage = JsonUtil.getString(rawData, "images");
            mImageOriginal = JsonUtil.getString(rawData, "images_original");
            mImage2 = JsonUtil.getString(rawData, "images2");
            mImageOriginal2 = JsonUtil.getString(rawData, "images_original2");
            mSubject = JsonUtil.getString(rawData, "subject");

            mContent = JsonUtil.getString(rawData, "content");
            mViewCount = JsonUtil.getString(rawData, "view_count");
            // The comment count comes from the key "pinglun_count" but is stored in column
            // "comment_count".
            mCommentCount = JsonUtil.getString(rawData,"pinglun_count");
            mZanCount = JsonUtil.getString(rawData, "zan_count");
            // Liked and favourited states are kept as raw Strings; the meaning of their values is
            // left to the code that reads them.
            mZan = JsonUtil.getString(rawData, "zan");
            mFavour = JsonUtil.getString(rawData, "favour");

            // Phone, addtime and company use the same key as column name, so no renaming takes
            // place for these three.
            mPhone = JsonUtil.getString(rawData,"phone");
            mAddtime = JsonUtil.getString(rawData,"addtime");
            mCompany = JsonUtil.getString(rawData,"company");

            // Latitude and longitude stay Strings, for example "31.2"; any distance or map code
            // has to parse them itself.
            mLatitude = JsonUtil.getString(rawData, "latitude");
            mLongitude = JsonUtil.getString(rawData, "longitude");
            mAddress = JsonUtil.getString(rawData,"address");
            mContactName = JsonUtil.getString(rawData,"contact_name");
            mType = JsonUtil.getString(rawData,"type");
            // The key "mosi" fills the field stored in column "mode".
            mMode = JsonUtil.getString(rawData,"mosi");
            mMoney = JsonUtil.getString(rawData,"money");
            // The three time keys and their "2"-suffixed counterparts map one-to-one onto six
            // separate columns with the same names.
            mStartTime = JsonUtil.getString(rawData,"start_time");
            mEndTime = JsonUtil.getString(rawData,"end_time");
            mStopTime = JsonUtil.getString(rawData,"stop_time");
            mStartTime2 = JsonUtil.getString(rawData,"start_time2");
            mEndTime2 = JsonUtil.getString(rawData,"end_time2");
            mStopTime2 = JsonUtil.getString(rawData,"stop_time2");
            // The key "yingye_time" fills the field stored in column "business_hours".
            mBusinessHours = JsonUtil.getString(rawData,"yingye_time");
            mJoinNumber = JsonUtil.getString(rawData,"join_number");
            // The key "bisai_status" fills the field stored in column "status".
            mStatus = JsonUtil.getString(rawData,"bisai_status");
            // The key "juli" fills mDistance, which has no column; an object loaded from the
            // database therefore has a null distance until it is rebuilt from JSON.
            mDistance = JsonUtil.getString(rawData,"juli");

            // The key "qiuchang_type" fills column "field_type", while "discount" and
            // "discount_price" keep their names but feed mFieldDiscount and mFieldDiscountPrice.
            mFieldType = JsonUtil.getString(rawData,"qiuchang_type");
            mFieldDiscount = JsonUtil.getString(rawData,"discount");
            mFieldDiscountPrice = JsonUtil.getString(rawData,"discount_price");
            // The key "is_tiaozhan" fills the field stored in column "war_type".
            mWarType = JsonUtil.getString(rawData,"is_tiaozhan");
        }
    }

    /**
     * 方法描述:实现父类方法，返回主键值
     */

    @Override
    public String modulePK()
    {
        // Returns the raw mId, which is null for an object made with the no-argument constructor
        // until setmId is called.
        return mId;
    }

    @Override
    public Class<?> daoManagerClass() {
        // Returns the Class object rather than an instance, so creating the manager is left to the
        // caller.
        return ArticleDaoManagerImpl.class;
    }

    public String getmId()
    {
        return mId;
    }

    public String getmOwnerId() {
        return mOwnerId;
    }

    public void setmOwnerId(String mOwnerId) {
        this.mOwnerId = mOwnerId;
    }

    public String getmAuthor()
    {
        return mAuthor;
    }

    public void setmAuthor(String mAuthor)
    {
        this.mAuthor = mAuthor;
    }

    public String getmLogo()
    {
        return mLogo;
    }

    public void setmLogo(String mLogo)
    {
        this.mLogo = mLogo;
    }

    public String getmSignature()
    {
        return mSignature;
    }

    public void setmSignature(String mSignature)
    {
        this.mSignature = mSignature;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmImageOriginal() {
        return mImageOriginal;
    }

    public void setmImageOriginal(String mImageOriginal) {
        this.mImageOriginal = mImageOriginal;
    }

    public String getmImage2() {
        return mImage2;
    }

    public void setmImage2(String mImage2) {
        this.mImage2 = mImage2;
    }

    public String getmImageOriginal2() {
        return mImageOriginal2;
    }

    public void setmImageOriginal2(String mImageOriginal2) {
        this.mImageOriginal2 = mImageOriginal2;
    }

    public String getmSubject()
    {
        return mSubject;
    }

    public void setmSubject(String mSubject)
    {
        this.mSubject = mSubject;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmFieldType() {
        return mFieldType;
    }

    public void setmFieldType(String mFieldType) {
        this.mFieldType = mFieldType;
    }

    /**
     * Counts such as views are held as Strings, for example "12", so callers that do arithmetic
     * must parse them and handle a null.
     */
    public String getmViewCount() {
        return mViewCount;
    }

    public void setmViewCount(String mViewCount) {
        this.mViewCount = mViewCount;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmTiaoZhanId() {
        return mTiaoZhanId;
    }

    public void setmTiaoZhanId(String mTiaoZhanId) {
        this.mTiaoZhanId = mTiaoZhanId;
    }

    public String getmAddtime() {
        return mAddtime;
    }

    public void setmAddtime(String mAddtime) {
        this.mAddtime = mAddtime;
    }

    public String getmCompany() {
        return mCompany;
    }

    public void setmCompany(String mCompany) {
        this.mCompany = mCompany;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmContactName() {
        return mContactName;
    }

    public void setmContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmMode() {
        return mMode;
    }

    public void setmMode(String mMode) {
        this.mMode = mMode;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmStopTime() {
        return mStopTime;
    }

    public void setmStopTime(String mStopTime) {
        this.mStopTime = mStopTime;
    }

    public String getmBusinessHours() {
        return mBusinessHours;
    }

    public void setmBusinessHours(String mBusinessHours) {
        this.mBusinessHours = mBusinessHours;
    }

    public String getmJoinNumber() {
        return mJoinNumber;
    }

    public void setmJoinNumber(String mJoinNumber) {
        this.mJoinNumber = mJoinNumber;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Changing the id also changes the primary key that modulePK reports for this object.
     */
    public void setmId(String mId)
    {
        this.mId = mId;
    }

    public String getmCommentCount()
    {
        return mCommentCount;
    }

    public void setmCommentCount(String mCommentCount)
    {
        this.mCommentCount = mCommentCount;
    }

    public String getmZanCount()
    {
        return mZanCount;
    }

    public void setmZanCount(String mZanCount)
    {
        this.mZanCount = mZanCount;
    }

    public String getmZan()
    {
        return mZan;
    }

    public void setmZan(String mZan)
    {
        this.mZan = mZan;
    }

    public String getmFavour()
    {
        return mFavour;
    }

    public void setmFavour(String mFavour)
    {
        this.mFavour = mFavour;
    }

    public String getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    /**
     * Returns -1 unless setmPosition has been called; the value is never filled from JSON and is
     * not stored in the table.
     */
    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Has no matching setter, so only the JSON constructor ever assigns the distance.
     */
    public String getmDistance() {
        return mDistance;
    }

    public String getmFieldDiscount() {
        return mFieldDiscount;
    }

    public void setmFieldDiscount(String mFieldDiscount) {
        this.mFieldDiscount = mFieldDiscount;
    }

    public String getmFieldDiscountPrice() {
        return mFieldDiscountPrice;
    }

    public void setmFieldDiscountPrice(String mFieldDiscountPrice) {
        this.mFieldDiscountPrice = mFieldDiscountPrice;
    }

    public String getmWarType() {
        return mWarType;
    }

    public void setmWarType(String mWarType) {
        this.mWarType = mWarType;
    }

    public String getmStartTime2() {
        return mStartTime2;
    }

    public void setmStartTime2(String mStartTime2) {
        this.mStartTime2 = mStartTime2;
    }

    public String getmEndTime2() {
        return mEndTime2;
    }

    public void setmEndTime2(String mEndTime2) {
        this.mEndTime2 = mEndTime2;
    }

    public String getmStopTime2() {
        return mStopTime2;
    }

    public void setmStopTime2(String mStopTime2) {
        this.mStopTime2 = mStopTime2;
    }
}
