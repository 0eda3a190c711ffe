/*
 * Adds a persisted referee flag to the base property store, kept as a string under one key. Saving
 * returns the store's boolean result.
 */
package com.melnoto.pcb.util;

import com.mibelix.utils.BasePropertyPersistanceUtil;

public class PropertyPersistanceUtil extends BasePropertyPersistanceUtil {

	// Login
	private static final String LOGINED_IS_REFEREE = "login_is_referee";

	public static String getLoginIsReferee() {
		return getString(LOGINED_IS_REFEREE);
	}

	public static boolean saveLoginIsReferee(String isReferee) {
		return saveString(LOGINED_IS_REFEREE, isReferee);
	}
}
