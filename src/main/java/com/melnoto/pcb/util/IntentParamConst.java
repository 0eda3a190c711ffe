/*
 * Collects the string keys used to pass extras between screens and the integer request codes used
 * to match activity results. A sender and receiver must use the same constant, since an extra is
 * found only by its exact key text. The groups cover users, cart products, info items, messages,
 * sharing, web and photo URLs, and location fields.
 */
package com.melnoto.pcb.util;

public class IntentParamConst {

	public final static String USER_ID = "user_id";
	public final static String USER_NAME = "user_name";
	public final static String USER_LEVEL2 = "user_level2";
	public final static String USER_ID2 = "user_id2";
	public final static String USER_NAME2 = "user_name2";
	public final static String USER_LOGO = "user_logo";
	public final static String USER_LOGO2 = "user_logo2";

	// 购物车
	public static final String PRODUCT_ID = "product_id";
	/**
	 * These name the cart extras only; the sender decides each value's type, and the receiver must
	 * read it back with the same type.
	 */
	public static final String PRODUCT_PRICE = "product_price";
	public static final String PRODUCT_AMOUNT = "product_amount";
	public static final String PRODUCT_STYLE = "product_style";

	public final static String INFO_ID = "info_id";
	public final static String INFO_NAME = "info_name";
	public final static String INFO_REQUEST = "info_request";
	public final static String INFO_POSITION = "info_position";
	public final static String INFO_TYPE = "info_type";

	public static final String UNREAD_NEWS_NUMBER = "unread_news_number";

	public final static String ACCOUNT_ID = "account_id";
	public final static String SCHEME_ID = "scheme_id";
	public final static String CATEGORY_ID = "category_id";

	public final static String NAV_TITLE = "nav_title";

	public final static String MESSAGE_TITLE = "message_title";
	public final static String MESSAGE_REMARK = "message_remark";
	public final static String MESSAGE_CONTENT = "message_content";

	public final static String INFO_MSG = "info_msg";

	public final static String SHARE_IMAGE = "share_image";
	public final static String SHARE_TITLE = "share_title";
	public final static String SHARE_CONTENT = "share_content";
	public final static String SHARE_URL = "share_url";

	public static final String WEB_URL = "web_url";

	public static final String PHOTO_URL_PREFIX = "photo_url_prefix";

	// Location
	public static final String LOCATION_LONGITUDE = "location_longitude";
	public static final String LOCATION_LATITUDE = "location_latitude";
	public static final String LOCATION_ADDRESS = "location_address";

	public static final String LOCATION_PROVINCE = "location_province";
	public static final String LOCATION_CITY = "location_city";
	public static final String LOCATION_AREA = "location_area";
	public static final String LOCATION_REGION_TYPE = "location_region_type";

	public static final String LOCATION_SCHOOL = "location_school";

	// Request Code

	public final static int REQUEST_ACTIVITY_DATA_FEEDBACK = 1001;
	public final static int REQUEST_ACTIVITY_DATA_FEEDBACK2 = 1002;
	public final static int REQUEST_ACTIVITY_DATA_SCHOOL = 1003;
	public final static int REQUEST_CHAT = 1201;
	public final static int REQUEST_GROUP_LEADER = 1202;
	public final static int REQUEST_LIST_SELECT = 1010;
	public final static int REQUEST_LIST_SELECT1 = 1011;
	public final static int REQUEST_LIST_SELECT2 = 1012;

	public final static int REQUEST_FINISH_TO_MAINPANE = 1980;
	public final static int REQUEST_FINISH_TO_LIST = 1981;

	/**
	 * The photo codes come in adjacent pairs: pick and crop, then single and multi view.
	 */
	public static final int REQUEST_PHOTO_IMAGE = 1101;
	public static final int REQUEST_PHOTO_CUT = 1102;

	public static final int REQUEST_PHOTO_VIEW_SINGLE = 1111;
	public static final int REQUEST_PHOTO_VIEW_MULTI = 1112;

	public static final int REQUEST_CODE_ADDRESS = 1318;
	public static final int REQUEST_CODE_ALIPAY_ACCOUNT = 1322;

	/**
	 * These reuse 1011 and 1012, the values of REQUEST_LIST_SELECT1 and REQUEST_LIST_SELECT2. A
	 * screen that starts requests from both groups receives the same code for either.
	 */
	public static final int REQUEST_LOCATION_REGION = 1011;
	public static final int REQUEST_LOCATION_REGION_PROVINCE = 1012;
	public static final int REQUEST_LOCATION_REGION_CITY = 1013;
	public static final int REQUEST_LOCATION_REGION_AREA = 1014;

}
