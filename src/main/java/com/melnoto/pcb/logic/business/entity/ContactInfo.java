/*
 * Holds one contact's profile as a row of the pcb_contact table. It is filled either by the ORM
 * through the no-argument constructor or from a server JSON object whose keys are mapped onto the
 * columns. The JSON constructor copies each field and then derives the initial letter from the
 * nickname or login name, so that step depends on the names being read first. getInitialLetter and
 * setUserInitialLetter turn the first character of a name into an uppercase A–Z letter or "#", and
 * sortList orders contacts into those letter groups with "#" last, reading letters and names
 * through letterOf and nameOf. mDistance and mTeamRole carry no column annotation and live only in
 * memory.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.StringUtil;
import com.easemob.util.HanziToPinyin;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.ContactDaoManagerImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_contact")
public class ContactInfo extends BaseAppDBModule {

	private static final long serialVersionUID = 1L;

	/** 联系人信息 */
	@DatabaseField(columnName = "id")
	protected String mId = null; // 用户ID

	/**
	 * Login name, used by getInitialLetter and nameOf only when the nickname is empty.
	 */
	@DatabaseField(columnName = "username")
	protected String mUserName = null; // 用户登录名

	/**
	 * Preferred over the login name both when deriving the initial letter and when sorting within
	 * a letter group.
	 */
	@DatabaseField(columnName = "nickname")
	protected String mNickName = null; // 昵称

	@DatabaseField(columnName = "phone")
	protected String mPhone = null; // 手机号码

	@DatabaseField(columnName = "sex")
	protected String mSex = null; // 性别

	@DatabaseField(columnName = "weight")
	protected String mWeight = null; // 体重

	@DatabaseField(columnName = "height")
	protected String mHeight = null; // 身高

	@DatabaseField(columnName = "bounce_height")
	protected String mBounceHeight = null; // 弹跳高

	@DatabaseField(columnName = "position")
	protected String mPosition = null; // 擅长位置

	@DatabaseField(columnName = "logo")
	protected String mLogo = null; // 头像(缩略图)

	@DatabaseField(columnName = "logo_original")
	protected String mLogoOriginal = null; // 头像(原图)

	@DatabaseField(columnName = "image_original")
	protected String mImageOriginal = null; // 大背景图

	@DatabaseField(columnName = "identify")
	protected String mIdentify = null; // 角色

	@DatabaseField(columnName = "signature")
	protected String mSignature = null; // 签名

	@DatabaseField(columnName = "hobby")
	protected String mHobby = null; // 兴趣爱好

	@DatabaseField(columnName = "content")
	protected String mContent = null; // 详细

	@DatabaseField(columnName = "student_or_not")
	protected String mStudent_or_not = null; // 是否在校大学生0否1是

	/**
	 * The column is named school_learnd while the JSON constructor reads the key school_learn, so
	 * the column name and the JSON key are separate and must each be changed on their own.
	 */
	@DatabaseField(columnName = "school_learnd")
	protected String mSchoolLearn = null; // 就读科目

	@DatabaseField(columnName = "school")
	protected String mSchool = null; // 学校信息

	@DatabaseField(columnName = "province")
	protected String mProvince = null; // 省份

	@DatabaseField(columnName = "city")
	protected String mCity = null; // 城市

	@DatabaseField(columnName = "province_city")
	protected String mProvince_City = null; // 省份城市

	@DatabaseField(columnName = "address")
	protected String mAddress = null; // 住址

	@DatabaseField(columnName = "latitude")
	protected String mLatitude = null; // 纬度

	@DatabaseField(columnName = "longitude")
	protected String mLongitude = null; // 经度

	@DatabaseField(columnName = "weixin")
	protected String mWeiXin = null; // 微信

	@DatabaseField(columnName = "addtime")
	protected String mAddtime = null; // 注册时间

	///////////////////////////////////////////////////////////////////////////
	///////////////////////裁判资格添加相关属性/////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	@DatabaseField(columnName = "caipan_or_not")
	protected String mCaipan_or_not = null; // 是否有裁判证
	@DatabaseField(columnName = "caipan_level")
	protected String mCaipan_level = null; // 等级
	@DatabaseField(columnName = "caipan_type1")
	protected String mCaipan_type1 = null; // 裁判资格颁发机构1
	@DatabaseField(columnName = "caipan_type2")
	protected String mCaipan_type2 = null; // 裁判资格颁发机构2
	@DatabaseField(columnName = "caipan_type3")
	protected String mCaipan_type3 = null; // 裁判资格颁发机构3
	@DatabaseField(columnName = "caipan_type4")
	protected String mCaipan_type4 = null; // 裁判资格颁发机构4
	@DatabaseField(columnName = "caipan_type5")
	protected String mCaipan_type5 = null; // 裁判资格颁发机构5
	@DatabaseField(columnName = "caipan_type6")
	protected String mCaipan_type6 = null; // 裁判资格颁发机构6
	@DatabaseField(columnName = "caipan_images_group")
	protected String mCaipan_images_group = null; // 证件图片
	@DatabaseField(columnName = "caipan_images_group_original")
	protected String mCaipan_images_group_original = null; // 证件图原图
	///////////////////////////////////////////////////////////////////////////
	@DatabaseField(columnName = "age")
	protected String mAge = null; // 年龄
	@DatabaseField(columnName = "cerification_year")
	protected String mCerificationYear = null; // 持证年限
	@DatabaseField(columnName = "isApply")
	protected String mIsApply = null; // 是否申请
	@DatabaseField(columnName = "caipan_short_content")
	protected String mCaipan_short_content = null; // 简介

	///////////////////////////////////////////////////////////////////////////
	////////////////////////状态图片属性//////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	@DatabaseField(columnName = "image1")
	protected String mImage1 = null; // 图片1

	@DatabaseField(columnName = "image2")
	protected String mImage2 = null; // 图片2

	@DatabaseField(columnName = "image3")
	protected String mImage3 = null; // 图片3

	@DatabaseField(columnName = "image4")
	protected String mImage4 = null; // 图片4

	@DatabaseField(columnName = "is_friend")
	protected String mIs_friend = null; // 是否好友

	/**
	 * An uppercase A–Z string or "#", or null when both names were empty at parse time; letterOf
	 * treats null as "#" when sorting.
	 */
	@DatabaseField(columnName = "initial_letter")
	protected String mInitialLetter = null; // 名称首字母

	protected String mDistance = null; // 距离
	/**
	 * Also not persisted, and not read by the JSON constructor; only setmTeamRole assigns it.
	 */
	protected String mTeamRole = null; // 球队角色

	/**
	 * Used when the ORM builds an instance from a row; fields keep their null defaults until
	 * filled.
	 */
	public ContactInfo() {
	}

	public ContactInfo(JSONObject json) {
		// A null json yields a contact with every field null, the same as the empty constructor.
		if (json != null) {
			// The id comes from the "uid" key, and several other fields read keys that differ from
			// their column names, such as job_position, bg_image_original, interest_hobby and
			// short_content.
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
			mStudent_or_not = JsonUtil.getString(json, "student_or_not");
			mSchoolLearn = JsonUtil.getString(json, "school_learn");
			mSchool = JsonUtil.getString(json, "school");
			mAddress = JsonUtil.getString(json, "address");
			mProvince = JsonUtil.getString(json, "province");
			mCity = JsonUtil.getString(json, "city");
			mProvince_City = JsonUtil.getString(json, "province_city");
			mLatitude = JsonUtil.getString(json, "latitude");
			mLongitude = JsonUtil.getString(json, "longitude");
			mWeiXin = JsonUtil.getString(json, "weixin");

			///////////////////////////////////////////////////////////////////////////
			///////////////////////裁判资格添加相关属性/////////////////////////////////
			///////////////////////////////////////////////////////////////////////////
			mCaipan_or_not = JsonUtil.getString(json, "caipan_or_not");
			mCaipan_level = JsonUtil.getString(json, "caipan_level");

			mCaipan_type1 = JsonUtil.getString(json, "caipan_type1");
			mCaipan_type2 = JsonUtil.getString(json, "caipan_type2");
			mCaipan_type3 = JsonUtil.getString(json, "caipan_type3");
			mCaipan_type4 = JsonUtil.getString(json, "caipan_type4");
			mCaipan_type5 = JsonUtil.getString(json, "caipan_type5");
			mCaipan_type6 = JsonUtil.getString(json, "caipan_type6");

			mCaipan_images_group = JsonUtil.getString(json, "caipan_images_group");
			mCaipan_images_group_original = JsonUtil.getString(json, "caipan_images_group_original");

			mAddtime = JsonUtil.getString(json, "addtime");

			///////////////////////////////////////////////////////////////////////////
			mCaipan_short_content = JsonUtil.getString(json, "caipan_short_content");
			// Age, certification years and apply status read the keys caipan_nianling,
			// caipan_nianxian and caipan_status.
			mAge = JsonUtil.getString(json, "caipan_nianling");
			mCerificationYear = JsonUtil.getString(json, "caipan_nianxian");
			mIsApply = JsonUtil.getString(json, "caipan_status");

			// Must run after mUserName and mNickName are set; when both are empty this stores
			// null.
			mInitialLetter = getInitialLetter(mUserName, mNickName);

			mDistance = JsonUtil.getString(json, "juli");
			mIs_friend = JsonUtil.getString(json, "is_friend");

			JSONArray imagesArray = JsonUtil.getJsonArray(json, "last_images");
			// When the array is null the image fields stay null.
			if (imagesArray != null) {
				int len = imagesArray.length();
				for (int i = 0; i < len; i++) {
					// Only indexes 0, 1 and 2 are stored, into mImage1 to mImage3; for an array of
					// five entries, entries 3 and 4 are passed over and mImage4 keeps its null
					// value.
					if (i == 0) {
						mImage1 = JsonUtil.getString(imagesArray, i);
					}
					if (i == 1) {
						mImage2 = JsonUtil.getString(imagesArray, i);
					}
					if (i == 2) {
						mImage3 = JsonUtil.getString(imagesArray, i);
					}
				}
			}
		}
	}

	@Override
	public String modulePK() {
		// The key handed to the base module is the uid read from JSON; the empty constructor
		// leaves it null until setmId is called.
		return mId;
	}

	@Override
	public Class<?> daoManagerClass() {
		// Tells the base module which DAO manager class handles this entity type.
		return ContactDaoManagerImpl.class;
	}

	public String getmId() {
		return mId;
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

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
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

	public void setmCaipan_images_group_original(String mCaipan_images_group_original) {
		this.mCaipan_images_group_original = mCaipan_images_group_original;
	}

	public String getmImage4() {
		return mImage4;
	}

	public void setmImage4(String mImage4) {
		this.mImage4 = mImage4;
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

	public String getmCaipan_short_content() {
		return mCaipan_short_content;
	}

	public void setmCaipan_short_content(String mCaipan_short_content) {
		this.mCaipan_short_content = mCaipan_short_content;
	}

	/**
	 * Changing the id also changes the value modulePK returns.
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmAddtime() {
		return mAddtime;
	}

	public void setmAddtime(String mAddtime) {
		this.mAddtime = mAddtime;
	}

	/**
	 * The setters for nickname and login name do not recompute this value; call
	 * setUserInitialLetter after changing names so the contact's group stays in step.
	 */
	public String getmInitialLetter() {
		return mInitialLetter;
	}

	public void setmInitialLetter(String mInitialLetter) {
		this.mInitialLetter = mInitialLetter;
	}

	public String getmDistance() {
		return mDistance;
	}

	public void setmDistance(String mDistance) {
		this.mDistance = mDistance;
	}

	public String getmIs_friend() {
		return mIs_friend;
	}

	public void setmIs_friend(String mIs_friend) {
		this.mIs_friend = mIs_friend;
	}

	public String getmTeamRole() {
		return mTeamRole;
	}

	public void setmTeamRole(String mTeamRole) {
		this.mTeamRole = mTeamRole;
	}

	/**
	 * Picks the nickname, then the login name, and returns null when both are null or empty. A
	 * leading digit gives "#". Otherwise the first character goes through HanziToPinyin, and the
	 * first character of the first returned token's target is uppercased; anything outside A–Z
	 * becomes "#". Example: nickname "" and login "7user" gives "#"; nickname "bob" gives "B".
	 */
	public static String getInitialLetter(String userName, String nickName) {
		String headerName = null;
		if (!StringUtil.isEmptyOrNull(nickName)) {
			headerName = nickName;
		} else if (!StringUtil.isEmptyOrNull(userName)) {
			headerName = userName;
		} else {
			return null;
		}
		String initialLetter = "#";
		if (Character.isDigit(headerName.charAt(0))) {
			initialLetter = "#";
		} else {
			// Assumes HanziToPinyin returns at least one token with a non-empty target for the
			// character; otherwise get(0) or substring(0, 1) throws.
			initialLetter = HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase();
			// The range test works on the lowercased letter, so a result such as "@", which
			// uppercasing leaves outside A–Z, fails it and becomes "#".
			char header = initialLetter.toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				initialLetter = "#";
			}
		}

		return initialLetter;

	}

	/**
	 * Applies the same rule as getInitialLetter but writes the result into user. It has no
	 * empty-name fallback: when the nickname is empty the login name is used as is, so a null or
	 * empty login name makes charAt(0) throw. The stored letter is never null, unlike the
	 * constructor path.
	 */
	public static void setUserInitialLetter(ContactInfo user) {
		String headerName = null;
		if (!StringUtil.isEmptyOrNull(user.getmNickName())) {
			headerName = user.getmNickName();
		} else {
			headerName = user.getmUserName();
		}
		if (Character.isDigit(headerName.charAt(0))) {
			user.setmInitialLetter("#");
		} else {
			user.setmInitialLetter(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			// Reads back the letter just stored to test its range.
			char header = user.getmInitialLetter().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setmInitialLetter("#");
			}
		}
	}

	/**
	 * Sorts the list in place and returns the same list. Groups are ordered by initial letter,
	 * with the "#" group last, and contacts within a group are ordered by nickname, or by login
	 * name when the nickname is empty. Each element is treated as a ContactInfo whose initial
	 * letter and names are read in the comparison. A contact without an initial letter is placed
	 * in the "#" group.
	 */
	public static List sortList(List list) {
		// Collections.sort is stable, so contacts whose letters and names compare equal keep their
		// incoming order; an element that is not a ContactInfo throws ClassCastException when
		// compared.
		Collections.sort(list, new Comparator<ContactInfo>() {
			@Override
			public int compare(ContactInfo lhs, ContactInfo rhs) {
				// Within the same letter group, the shown names are compared with String.compareTo.
				// This is by character code, not by pinyin.
				if (letterOf(lhs).equals(letterOf(rhs))) {
					// Two contacts in the "#" group, including ones whose letter is null, also
					// land here and are ordered by name.
					return nameOf(lhs).compareTo(nameOf(rhs));
				} else {
					// "#" entries are sorted after all letters
					if ("#".equals(letterOf(lhs))) {
						// Reached only when the letters differ, so at most one side is "#";
						// returning 1 places lhs after rhs.
						return 1;
					} else if ("#".equals(letterOf(rhs))) {
						return -1;
					}
					// For the single uppercase letters getInitialLetter produces, this gives
					// alphabetical order: "C" against "A" returns 2, so A sorts first.
					return letterOf(lhs).compareTo(letterOf(rhs));
				}
			}
		});
		
		// This is the same instance that was passed in, now reordered.
		return list;
	}

	private static String letterOf(ContactInfo c) {
		// Maps a null letter, as the constructor leaves when both names are empty, to the "#"
		// group, so compare never calls equals or compareTo on null.
		return c.getmInitialLetter() == null ? "#" : c.getmInitialLetter();
	}

	private static String nameOf(ContactInfo c) {
		// Mirrors the name choice of getInitialLetter so that sorting within a group follows the
		// same name that set the group.
		if (!StringUtil.isEmptyOrNull(c.getmNickName())) {
			return c.getmNickName();
		}
		// Substitutes "" for a null login name so compareTo gets no null argument; nameless
		// contacts therefore sort before named ones within a group.
		return c.getmUserName() == null ? "" : c.getmUserName();
	}

}
