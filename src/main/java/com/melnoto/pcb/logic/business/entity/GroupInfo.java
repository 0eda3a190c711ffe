/*
 * Maps one group record between a JSON object and the ormlite table "pcb_group", keeping every
 * column as a String field. The JSON constructor copies values key by key and falls back from
 * "uid" to "owner_uid" for the user id. It keeps at most three entries from each of two image
 * arrays and derives the sort initial from the parsed name. The static helpers compute that
 * initial, using "#" for digits and non-letters, and sort a list of groups alphabetically by it
 * with "#" groups last. mPosition is in-memory state only: it has no column and starts at -1.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.StringUtil;
import com.easemob.util.HanziToPinyin;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.GroupDaoManagerImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_group")
public class GroupInfo extends BaseAppDBModule {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from "group_id" and returned by modulePK as this record's key.
     */
    @DatabaseField(columnName = "id")
    protected String mId = null;
    @DatabaseField(columnName = "name")
    protected String mName = null;
    @DatabaseField(columnName = "logo")
    protected String mLogo = null;
    @DatabaseField(columnName = "signature")
    protected String mSignature = null;
    @DatabaseField(columnName = "description")
    protected String mDescription = null;
    @DatabaseField(columnName = "level")
    protected String mLevel = null;
    @DatabaseField(columnName = "province")
    protected String mProvince = null;
    @DatabaseField(columnName = "city")
    protected String mCity = null;
    @DatabaseField(columnName = "province_city")
    protected String mProvince_City = null;
    @DatabaseField(columnName = "address")
    protected String mAddress = null;
    @DatabaseField(columnName = "school")
    protected String mSchool = null;
    @DatabaseField(columnName = "bg_image")
    protected String mImage = null;
    @DatabaseField(columnName = "bg_image_original")
    protected String mImageOriginal = null;
    @DatabaseField(columnName = "type")
    protected String mType = null;
    @DatabaseField(columnName = "notice")
    protected String mNotice = null;
    @DatabaseField(columnName = "affiliations_count")
    protected String mAffiliationsCount = null;
    @DatabaseField(columnName = "owner")
    protected String mOwner = null;
    @DatabaseField(columnName = "addtime")
    protected String mAddtime = null;
    @DatabaseField(columnName = "image1")
    protected String mImage1 = null;
    @DatabaseField(columnName = "image2")
    protected String mImage2 = null;
    @DatabaseField(columnName = "image3")
    protected String mImage3 = null;
    @DatabaseField(columnName = "image4")
    protected String mImage4 = null;
    @DatabaseField(columnName = "member_image1")
    protected String mMemberImage1 = null;
    @DatabaseField(columnName = "member_image2")
    protected String mMemberImage2 = null;
    @DatabaseField(columnName = "member_image3")
    protected String mMemberImage3 = null;
    @DatabaseField(columnName = "member_image4")
    protected String mMemberImage4 = null;
    @DatabaseField(columnName = "user_id")
    protected String mUserId = null;
    @DatabaseField(columnName = "user_nickname")
    protected String mUserNickName = null;
    @DatabaseField(columnName = "user_logo")
    protected String mUserLogo = null;
    @DatabaseField(columnName = "leader_id")
    protected String mLeaderId = null;
    @DatabaseField(columnName = "leader_logo")
    protected String mLeaderLogo = null;
    /**
     * Not read from JSON but computed from mName by getInitialLetter. sortList groups by it and
     * treats a null value as "#".
     */
    @DatabaseField(columnName = "initial_letter")
    protected String mInitialLetter = null;
    @DatabaseField(columnName = "points_text")
    protected String mPointText = null;
    protected int mPosition = -1;

    public GroupInfo() {
        super();
    }

    /**
     * A null json leaves every persisted field null and mPosition at -1.
     */
    public GroupInfo(JSONObject json) {
        super();
        if (json != null) {
            mUserId = JsonUtil.getString(json, "uid");
            // The user id falls back to "owner_uid" only when "uid" yields null or an empty
            // string, so a record carrying both keys keeps the "uid" value.
            if(StringUtil.isEmptyOrNull(mUserId)){
                mUserId = JsonUtil.getString(json, "owner_uid");
            }
            mUserNickName = JsonUtil.getString(json, "nickname");
            mUserLogo = JsonUtil.getString(json, "uid_logo");


            mId = JsonUtil.getString(json, "group_id");
            mName = JsonUtil.getString(json, "group_name");
            mLogo = JsonUtil.getString(json, "logo");
            mLeaderId = JsonUtil.getString(json, "uid_duizhang");
            mLeaderLogo = JsonUtil.getString(json, "duizhang_logo");
            mType = JsonUtil.getString(json, "group_type");
            mSignature = JsonUtil.getString(json, "signature");
            mNotice = JsonUtil.getString(json, "group_notice");
            mDescription = JsonUtil.getString(json, "group_description");
            mLevel = JsonUtil.getString(json, "level");
            mProvince = JsonUtil.getString(json, "province");
            mCity = JsonUtil.getString(json, "city");
            mProvince_City = JsonUtil.getString(json, "province_city");
            mSchool = JsonUtil.getString(json, "school");
            mAddress = JsonUtil.getString(json, "address");
            mPointText = JsonUtil.getString(json, "group_jf_jy");


            mAffiliationsCount = JsonUtil.getString(json, "affiliations_count");


            mImage = JsonUtil.getString(json, "bg_image");
            mImageOriginal = JsonUtil.getString(json, "bg_image_original");
            mOwner = JsonUtil.getString(json, "owner");

            // This must stay after the group name is read above, because the initial is derived
            // from mName. A null or empty name leaves the initial null.
            mInitialLetter = getInitialLetter(mName);

            mAddtime = JsonUtil.getString(json, "addtime");

            // Only indexes 0, 1 and 2 are copied, into mImage1 to mImage3. Further elements are
            // looped over but ignored, and a shorter array leaves the remaining slots null. For
            // example, an array of five entries fills three fields, and a one-entry array fills
            // only mImage1.
            JSONArray imageArray = JsonUtil.getJsonArray(json, "last_images");
            if (null != imageArray) {
                int iCount = imageArray.length();
                for (int i = 0; i < iCount; i++) {

                    if (i == 0) {
                        mImage1 = JsonUtil.getString(imageArray, i);
                    }
                    if (i == 1) {
                        mImage2 = JsonUtil.getString(imageArray, i);
                    }
                    if (i == 2) {
                        mImage3 = JsonUtil.getString(imageArray, i);
                    }
                }
            }

            // The same three-slot rule applies to the member list, which reuses the array
            // variable. Its first three entries go to mMemberImage1 to mMemberImage3.
            imageArray = JsonUtil.getJsonArray(json, "member_three_list");
            if (null != imageArray) {
                int iCount = imageArray.length();
                for (int i = 0; i < iCount; i++) {

                    if (i == 0) {
                        mMemberImage1 = JsonUtil.getString(imageArray, i);
                    }
                    if (i == 1) {
                        mMemberImage2 = JsonUtil.getString(imageArray, i);
                    }
                    if (i == 2) {
                        mMemberImage3 = JsonUtil.getString(imageArray, i);
                    }
                }
            }

        }
    }

    @Override
    public String modulePK() {
        return mId;
    }

    /**
     * Only the manager's Class object is returned; nothing is instantiated here.
     */
    @Override
    public Class<?> daoManagerClass() {
        return GroupDaoManagerImpl.class;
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

    public String getmLogo() {
        return mLogo;
    }

    public void setmLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getmPointText() {
        return mPointText;
    }

    public void setmPointText(String mPointText) {
        this.mPointText = mPointText;
    }

    public String getmSignature() {
        return mSignature;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getmLevel() {
        return mLevel;
    }

    public void setmLevel(String mLevel) {
        this.mLevel = mLevel;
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

    public String getmOwner() {
        return mOwner;
    }

    public void setmOwner(String mOwner) {
        this.mOwner = mOwner;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmNotice() {
        return mNotice;
    }

    public void setmNotice(String mNotice) {
        this.mNotice = mNotice;
    }

    public String getmAffiliationsCount() {
        return mAffiliationsCount;
    }

    public void setmAffiliationsCount(String mAffiliationsCount) {
        this.mAffiliationsCount = mAffiliationsCount;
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

    public String getmImage4() {
        return mImage4;
    }

    public void setmImage4(String mImage4) {
        this.mImage4 = mImage4;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserNickName() {
        return mUserNickName;
    }

    public void setmUserNickName(String mUserNickName) {
        this.mUserNickName = mUserNickName;
    }

    public String getmAddtime() {
        return mAddtime;
    }

    public void setmAddtime(String mAddtime) {
        this.mAddtime = mAddtime;
    }

    public String getmInitialLetter() {
        return mInitialLetter;
    }

    public void setmInitialLetter(String mInitialLetter) {
        this.mInitialLetter = mInitialLetter;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public String getmProvince_City() {
        return mProvince_City;
    }

    public void setmProvince_City(String mProvince_City) {
        this.mProvince_City = mProvince_City;
    }

    public String getmMemberImage1() {
        return mMemberImage1;
    }

    public void setmMemberImage1(String mMemberImage1) {
        this.mMemberImage1 = mMemberImage1;
    }

    public String getmMemberImage2() {
        return mMemberImage2;
    }

    public void setmMemberImage2(String mMemberImage2) {
        this.mMemberImage2 = mMemberImage2;
    }

    public String getmMemberImage3() {
        return mMemberImage3;
    }

    public void setmMemberImage3(String mMemberImage3) {
        this.mMemberImage3 = mMemberImage3;
    }

    public String getmMemberImage4() {
        return mMemberImage4;
    }

    public void setmMemberImage4(String mMemberImage4) {
        this.mMemberImage4 = mMemberImage4;
    }

    public String getmUserLogo() {
        return mUserLogo;
    }

    public void setmUserLogo(String mUserLogo) {
        this.mUserLogo = mUserLogo;
    }

    public String getmLeaderId() {
        return mLeaderId;
    }

    public void setmLeaderId(String mLeaderId) {
        this.mLeaderId = mLeaderId;
    }

    public String getmLeaderLogo() {
        return mLeaderLogo;
    }

    public void setmLeaderLogo(String mLeaderLogo) {
        this.mLeaderLogo = mLeaderLogo;
    }

    public String getmSchool() {
        return mSchool;
    }

    public void setmSchool(String mSchool) {
        this.mSchool = mSchool;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    /**
     * Returns null for a null or empty name and "#" when the first character is a digit. Otherwise
     * the first character is passed to HanziToPinyin, and the first character of the first
     * result's target is uppercased. If that character, lowercased, falls outside 'a' to 'z', the
     * result is "#". For example, "9Team" gives "#", and a first character whose target begins
     * with "z" gives "Z".
     */
    public static String getInitialLetter(String name) {
        if (StringUtil.isEmptyOrNull(name)) {
            return null;
        }
        if (Character.isDigit(name.charAt(0))) {
            return "#";
        }

        String letter = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
        // The range check runs on a lowercase copy, while the uppercase letter is what gets
        // returned. Any non-"#" result is therefore an uppercase letter.
        char header = letter.toLowerCase().charAt(0);
        //判断字符首字母是否为字母
        if (header < 'a' || header > 'z') {
            return "#";
        }
        return letter;
    }
    /**
     * Applies the same derivation as getInitialLetter, but stores the result in the group instead
     * of returning it. There is no empty check here, so the group's name must be non-null and
     * non-empty before the call, or charAt(0) fails.
     */
    public static void setgroupInitialLetter(GroupInfo group) {
        String name = group.getmName();
        if (Character.isDigit(name.charAt(0))) {
            group.setmInitialLetter("#");
            return;
        }
        String letter = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
        // The raw uppercase character is stored first. It is then overwritten with "#" if its
        // lowercase form is not an ASCII letter.
        group.setmInitialLetter(letter);
        char header = group.getmInitialLetter().toLowerCase().charAt(0);
        //判断字符首字母是否为字母
        if (header < 'a' || header > 'z') {
            group.setmInitialLetter("#");
        }
    }
    /**
     * Sorts the given list in place and returns the same list. A null list, or one with fewer than
     * two items, comes back untouched. The raw List is compared as GroupInfo, so every element
     * must be a GroupInfo. Example: groups with initials "B", "#" and "A" come out in the order
     * "A", "B", "#".
     */
    public static List sortList(List list) {
        if (list == null || list.size() < 2) {
            return list;
        }
        Collections.sort(list, new Comparator<GroupInfo>() {
            @Override
            public int compare(GroupInfo lhs, GroupInfo rhs) {
                // Groups with the same initial are ordered by the plain String compareTo of their
                // names. Every element needs a non-null name; a group without an initial letter is
                // placed in the "#" group.
                String lhsLetter = lhs.getmInitialLetter() == null ? "#" : lhs.getmInitialLetter();
                String rhsLetter = rhs.getmInitialLetter() == null ? "#" : rhs.getmInitialLetter();
                if (lhsLetter.equals(rhsLetter)) {
                    return lhs.getmName().compareTo(rhs.getmName());
                } else {
                    // "#" ranks after any other initial, whichever side it is on. Only when
                    // neither side is "#" are the two letters compared as Strings.
                    if ("#".equals(lhsLetter)) {
                        return 1;
                    } else if ("#".equals(rhsLetter)) {
                        return -1;
                    }
                    return lhsLetter.compareTo(rhsLetter);
                }
            }
        });
        return list;
    }

}
