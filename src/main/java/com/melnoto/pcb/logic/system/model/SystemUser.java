/*
 * Holds one user profile as a row of the system_systemuser table. The profile can be filled by the
 * ORM from that row or from a server JSON object through the JSON constructor. That constructor
 * copies each known key into a String field, sometimes from a key that differs from the column
 * name, and spreads the last_images array over three image fields. modulePK exposes the id as the
 * primary key, and daoManagerClass names SystemUserDaoManagerImpl to the base model. Every value,
 * numeric or not, is kept as text, and the getters and setters read and write the fields directly
 * with no checks or conversion.
 */
package com.melnoto.pcb.logic.system.model;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.system.daomanager.impl.SystemUserDaoManagerImpl;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "system_systemuser")
public class SystemUser extends BaseAppDBModule {

    private static final long serialVersionUID = 1L;
    
    /**
     * This is the value modulePK returns; the JSON constructor fills it from the key uid, not id.
     */
    @DatabaseField(columnName = "id")
    protected String mId;
    
    @DatabaseField(columnName = "username")
    protected String mUserName;
    
    @DatabaseField(columnName = "nickname")
    protected String mNickName;
    
    @DatabaseField(columnName = "phone")
    protected String mPhone;
    
    @DatabaseField(columnName = "sex")
    protected String mSex;
    
    /**
     * Weight, height and bounce height are numbers kept as the text received, so any comparison or
     * arithmetic needs parsing by the caller.
     */
    @DatabaseField(columnName = "weight")
    protected String mWeight;
    
    @DatabaseField(columnName = "height")
    protected String mHeight;
    
    @DatabaseField(columnName = "bounce_height")
    protected String mBounceHeight;
    
    /**
     * Read from the JSON key job_position while stored in the column position.
     */
    @DatabaseField(columnName = "position")
    protected String mPosition;
    
    @DatabaseField(columnName = "logo")
    protected String mLogo;
    
    @DatabaseField(columnName = "logo_original")
    protected String mLogoOriginal;
    
    /**
     * Filled from the JSON key bg_image_original.
     */
    @DatabaseField(columnName = "image_original")
    protected String mImageOriginal;
    
    @DatabaseField(columnName = "identify")
    protected String mIdentify;
    
    @DatabaseField(columnName = "signature")
    protected String mSignature;
    
    /**
     * Filled from the JSON key interest_hobby.
     */
    @DatabaseField(columnName = "hobby")
    protected String mHobby;
    
    /**
     * Filled from the JSON key short_content.
     */
    @DatabaseField(columnName = "content")
    protected String mContent;
    
    /**
     * The JSON constructor never sets this field, so it stays null until setmStudent_or_not runs
     * or the ORM loads a row.
     */
    @DatabaseField(columnName = "student_or_not")
    protected String mStudent_or_not;
    
    /**
     * The column is spelled school_learnd while the JSON key is school_learn, so each source must
     * keep its own spelling for the mapping to hold.
     */
    @DatabaseField(columnName = "school_learnd")
    protected String mSchoolLearn;
    
    @DatabaseField(columnName = "school")
    protected String mSchool;
    
    @DatabaseField(columnName = "province")
    protected String mProvince;
    
    @DatabaseField(columnName = "city")
    protected String mCity;
    
    /**
     * Stored apart from mProvince and mCity; nothing in this class joins them or keeps the three
     * in step.
     */
    @DatabaseField(columnName = "province_city")
    protected String mProvince_City;
    
    @DatabaseField(columnName = "address")
    protected String mAddress;
    
    /**
     * Coordinates are kept as strings exactly as sent; no range or format check happens here.
     */
    @DatabaseField(columnName = "latitude")
    protected String mLatitude;
    
    @DatabaseField(columnName = "longitude")
    protected String mLongitude;
    
    @DatabaseField(columnName = "weixin")
    protected String mWeiXin;
    
    @DatabaseField(columnName = "addtime")
    protected String mAddtime;
    
    /**
     * The flag and the level are plain strings; no allowed set of values is enforced.
     */
    @DatabaseField(columnName = "caipan_or_not")
    protected String mCaipan_or_not;
    
    @DatabaseField(columnName = "caipan_level")
    protected String mCaipan_level;
    
    @DatabaseField(columnName = "caipan_type1")
    protected String mCaipan_type1;
    
    @DatabaseField(columnName = "caipan_type2")
    protected String mCaipan_type2;
    
    @DatabaseField(columnName = "caipan_type3")
    protected String mCaipan_type3;
    
    @DatabaseField(columnName = "caipan_type4")
    protected String mCaipan_type4;
    
    @DatabaseField(columnName = "caipan_type5")
    protected String mCaipan_type5;
    
    @DatabaseField(columnName = "caipan_type6")
    protected String mCaipan_type6;
    
    /**
     * Held as a single string, not split into separate images.
     */
    @DatabaseField(columnName = "caipan_images_group")
    protected String mCaipan_images_group;
    
    @DatabaseField(columnName = "caipan_images_group_original")
    protected String mCaipan_images_group_original;
    
    /**
     * Filled from positions 0, 1 and 2 of the last_images JSON array.
     */
    @DatabaseField(columnName = "image1")
    protected String mImage1;
    
    @DatabaseField(columnName = "image2")
    protected String mImage2;
    
    @DatabaseField(columnName = "image3")
    protected String mImage3;
    
    /**
     * Read from the JSON key caipan_nianling, not age.
     */
    @DatabaseField(columnName = "age")
    protected String mAge;
    
    /**
     * Read from the JSON key caipan_nianxian.
     */
    @DatabaseField(columnName = "cerification_year")
    protected String mCerificationYear;
    
    /**
     * Read from the JSON key caipan_status.
     */
    @DatabaseField(columnName = "isApply")
    protected String mIsApply;
    
    @DatabaseField(columnName = "caipan_short_content")
    protected String mCaipan_short_content;
    
    /**
     * Like mStudent_or_not, no JSON key feeds this field, so objects built from JSON report null
     * until setmIsUserInit is called.
     */
    @DatabaseField(columnName = "is_user_init")
    protected String mIsUserInit;

    /**
     * ORMLite needs a no-argument constructor to create instances before it fills fields from a
     * row; every field starts null here.
     */
    public SystemUser() {
        
    }

    /**
     * Copies each JSON value into its field by key; with a null argument nothing is set and every
     * field stays null.
     */
    public SystemUser (JSONObject json) {
        if (json != null) {
            // uid feeds mId, which becomes the primary key, so the object's identity comes from
            // this one key.
            mId = JsonUtil.getString(json, "uid");
            mUserName = JsonUtil.getString(json, "username");
            mNickName = JsonUtil.getString(json, "nickname");
            mPhone = JsonUtil.getString(json, "phone");
            mSex = JsonUtil.getString(json, "sex");
            mWeight = JsonUtil.getString(json, "weight");
            mHeight = JsonUtil.getString(json, "height");
            mBounceHeight = JsonUtil.getString(json, "bounce_height");
            mPosition = JsonUtil.getString(json, "job_position");
            mLogo = JsonUtil.getString(json, "logo");
            mLogoOriginal = JsonUtil.getString(json, "logo_original");
            mImageOriginal = JsonUtil.getString(json, "bg_image_original");
            mIdentify = JsonUtil.getString(json, "identify");
            mSignature = JsonUtil.getString(json, "signature");
            mHobby = JsonUtil.getString(json, "interest_hobby");
            mContent = JsonUtil.getString(json, "short_content");
            mSchoolLearn = JsonUtil.getString(json, "school_learn");
            mSchool = JsonUtil.getString(json, "school");
            mAddress = JsonUtil.getString(json, "address");
            mProvince = JsonUtil.getString(json, "province");
            mCity = JsonUtil.getString(json, "city");
            mProvince_City = JsonUtil.getString(json, "province_city");
            mLatitude = JsonUtil.getString(json, "latitude");
            mLongitude = JsonUtil.getString(json, "longitude");
            mWeiXin = JsonUtil.getString(json, "weixin");
            mCaipan_or_not = JsonUtil.getString(json, "caipan_or_not");
            mCaipan_level = JsonUtil.getString(json, "caipan_level");
            
            // The six type fields map one-to-one to the keys caipan_type1 through caipan_type6.
            mCaipan_type1 = JsonUtil.getString(json, "caipan_type1");
            mCaipan_type2 = JsonUtil.getString(json, "caipan_type2");
            mCaipan_type3 = JsonUtil.getString(json, "caipan_type3");
            mCaipan_type4 = JsonUtil.getString(json, "caipan_type4");
            mCaipan_type5 = JsonUtil.getString(json, "caipan_type5");
            mCaipan_type6 = JsonUtil.getString(json, "caipan_type6");
            // These two keys are read with the field prefix, as mCaipan_images_group and
            // mCaipan_images_group_original, which differs from their column names.
            mCaipan_images_group = JsonUtil.getString(json, "mCaipan_images_group");
            mCaipan_images_group_original = JsonUtil.getString(json, "mCaipan_images_group_original");
            mCaipan_short_content = JsonUtil.getString(json, "caipan_short_content");
            mAge = JsonUtil.getString(json, "caipan_nianling");
            mCerificationYear = JsonUtil.getString(json, "caipan_nianxian");
            mIsApply = JsonUtil.getString(json, "caipan_status");
            // addtime is kept as the raw string from the server; no date parsing happens here.
            mAddtime = JsonUtil.getString(json, "addtime");
            
            // only the first three images are kept
            JSONArray images = JsonUtil.getJsonArray(json, "last_images");
            
            // When getJsonArray gives null, all three image fields keep their null start value.
            if(images != null){
            	 // For an empty array the length is zero, the loop body never runs and the image
            	 // fields stay null.
            	 int len = images.length();
            	 
                 // Each index is compared against 0, 1 and 2: with two entries only mImage1 and
                 // mImage2 get values and mImage3 stays null, and with five entries indices 3 and
                 // 4 match nothing.
                 for (int i = 0; i < len; i++) {
                     if(i == 0){
                     	mImage1 = JsonUtil.getString(images, i);
                     }
                     if(i == 1){
                     	mImage2 = JsonUtil.getString(images, i);
                     }
                     if(i == 2){
                    	mImage3 = JsonUtil.getString(images, i);
                     }
                 }
                 
            }
            
           
        }
    }
    
    /**
     * Returns mId, so a user whose id was never set reports a null key.
     */
    @Override
    public String modulePK() {
        return mId;
    }

    /**
     * Returns the class object only; no manager instance is created here.
     */
    @Override
    public Class<?> daoManagerClass() {
        return SystemUserDaoManagerImpl.class;
    }
    

    public String getmAddress() {
        return mAddress;
    }

    public String getmAddtime() {
        return mAddtime;
    }

    public String getmId() {
        return mId;
    }

    /**
     * Changing the id also changes the key that modulePK reports.
     */
    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmSex() {
        return mSex;
    }

    public void setmSex(String mSex) {
        this.mSex = mSex;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    public String getmBounceHeight() {
        return mBounceHeight;
    }

    public void setmBounceHeight(String mBounceHeight) {
        this.mBounceHeight = mBounceHeight;
    }

    public String getmPosition() {
        return mPosition;
    }

    public void setmPosition(String mPosition) {
        this.mPosition = mPosition;
    }

    public String getmLogo() {
        return mLogo;
    }

    public void setmLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getmLogoOriginal() {
        return mLogoOriginal;
    }

    public void setmLogoOriginal(String mLogoOriginal) {
        this.mLogoOriginal = mLogoOriginal;
    }

    public String getmImageOriginal() {
        return mImageOriginal;
    }

    public void setmImageOriginal(String mImageOriginal) {
        this.mImageOriginal = mImageOriginal;
    }

    public String getmIdentify() {
        return mIdentify;
    }

    public void setmIdentify(String mIdentify) {
        this.mIdentify = mIdentify;
    }

    public String getmSignature() {
        return mSignature;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public String getmHobby() {
        return mHobby;
    }

    public void setmHobby(String mHobby) {
        this.mHobby = mHobby;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmStudent_or_not() {
        return mStudent_or_not;
    }

    public void setmStudent_or_not(String mStudent_or_not) {
        this.mStudent_or_not = mStudent_or_not;
    }

    public String getmProvince_City() {
        return mProvince_City;
    }

    public void setmProvince_City(String mProvince_City) {
        this.mProvince_City = mProvince_City;
    }

    public String getmImage1() {
        return mImage1;
    }

    public void setmImage1(String mImage1) {
        this.mImage1 = mImage1;
    }

    public String getmImage2() {
        return mImage2;
    }

    public void setmImage2(String mImage2) {
        this.mImage2 = mImage2;
    }

    public String getmImage3() {
        return mImage3;
    }

    public void setmImage3(String mImage3) {
        this.mImage3 = mImage3;
    }

    public String getmSchoolLearn() {
        return mSchoolLearn;
    }

    public void setmSchoolLearn(String mSchoolLearn) {
        this.mSchoolLearn = mSchoolLearn;
    }

    public String getmSchool() {
        return mSchool;
    }

    public void setmSchool(String mSchool) {
        this.mSchool = mSchool;
    }

    public String getmProvince() {
        return mProvince;
    }

    public void setmProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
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

    public String getmWeiXin() {
        return mWeiXin;
    }

    public void setmWeiXin(String mWeiXin) {
        this.mWeiXin = mWeiXin;
    }

    public String getmCaipan_or_not() {
        return mCaipan_or_not;
    }

    public void setmCaipan_or_not(String mCaipan_or_not) {
        this.mCaipan_or_not = mCaipan_or_not;
    }

    public String getmCaipan_level() {
        return mCaipan_level;
    }

    public void setmCaipan_level(String mCaipan_level) {
        this.mCaipan_level = mCaipan_level;
    }

    public String getmCaipan_type1() {
        return mCaipan_type1;
    }

    public void setmCaipan_type1(String mCaipan_type1) {
        this.mCaipan_type1 = mCaipan_type1;
    }

    public String getmCaipan_type2() {
        return mCaipan_type2;
    }

    public void setmCaipan_type2(String mCaipan_type2) {
        this.mCaipan_type2 = mCaipan_type2;
    }

    public String getmCaipan_type3() {
        return mCaipan_type3;
    }

    public void setmCaipan_type3(String mCaipan_type3) {
        this.mCaipan_type3 = mCaipan_type3;
    }

    public String getmCaipan_type4() {
        return mCaipan_type4;
    }

    public void setmCaipan_type4(String mCaipan_type4) {
        this.mCaipan_type4 = mCaipan_type4;
    }

    public String getmCaipan_type5() {
        return mCaipan_type5;
    }

    public void setmCaipan_type5(String mCaipan_type5) {
        this.mCaipan_type5 = mCaipan_type5;
    }

    public String getmCaipan_type6() {
        return mCaipan_type6;
    }

    public void setmCaipan_type6(String mCaipan_type6) {
        this.mCaipan_type6 = mCaipan_type6;
    }

    public String getmCaipan_images_group() {
        return mCaipan_images_group;
    }

    public void setmCaipan_images_group(String mCaipan_images_group) {
        this.mCaipan_images_group = mCaipan_images_group;
    }

    public String getmCaipan_images_group_original() {
        return mCaipan_images_group_original;
    }

    public void setmCaipan_images_group_original(
            String mCaipan_images_group_original) {
        this.mCaipan_images_group_original = mCaipan_images_group_original;
    }

    public String getmCaipan_short_content() {
        return mCaipan_short_content;
    }

    public void setmCaipan_short_content(String mCaipan_short_content) {
        this.mCaipan_short_content = mCaipan_short_content;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmCerificationYear() {
        return mCerificationYear;
    }

    public void setmCerificationYear(String mCerificationYear) {
        this.mCerificationYear = mCerificationYear;
    }

    public String getmIsApply() {
        return mIsApply;
    }

    public void setmIsApply(String mIsApply) {
        this.mIsApply = mIsApply;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setmAddtime(String mAddtime) {
        this.mAddtime = mAddtime;
    } 

    /**
     * Objects built from JSON return null here unless the setter ran.
     */
    public String getmIsUserInit() {
        return mIsUserInit;
    }

    public void setmIsUserInit(String mIsUserInit) {
        this.mIsUserInit = mIsUserInit;
    }

    /**
     * Labels the id as unit: for id 42 and username amy it returns "unit:42, name:amy", and a null
     * field prints as null.
     */
    @Override
    public String toString() {
        return String.format("unit:%s, name:%s", mId, mUserName);
    }

}
