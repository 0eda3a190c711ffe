/*
 * Wraps the current-login record kept by the system logic manager. Saving looks the user up by id
 * first, and reading maps the stored id back to a user. Logout clears auto-login and the record,
 * then finishes the given activity.
 */
package com.melnoto.pcb.util;

import android.app.Activity;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.model.SystemUser;

public class LoginUtil {

	private static final String TAG = "LoginUtil";
	/**
	 * Starts true and is set false on logout; nothing here sets it back.
	 */
	public static boolean shouldExit = true;

	public static void doLogout(Activity context) {
		PropertyPersistanceUtil.saveIsLoginAuto("false");
		deleteLogined();
		shouldExit = false;
		context.finish();
	}

	public static boolean isLogined() {
		String loginId = AppLogicManagerPortal.systemLogicManager()
				.getCurrentLoginedSystemUserId();
		return !StringUtil.isEmptyOrNull(loginId);
	}

	public static void saveLogined(String systemuserid) {
		// Nothing is saved when the id is empty, the lookup throws, or no user matches. A DAO
		// failure is only logged.
		if (!StringUtil.isEmptyOrNull(systemuserid)) {
			SystemUser user = null;
			try {
				user = AppDaoManagerPortal.systemUserDaoManager().findByPK(
						systemuserid);
			} catch (DaoManagerException e) {
				Logger.e(TAG, "DaoManagerException", e);
			}
			if (user != null) {
				AppLogicManagerPortal.systemLogicManager()
						.saveCurrentLoginedSystemUser(user);
			}
		}
	}

	public static void deleteLogined() {
		AppLogicManagerPortal.systemLogicManager()
				.deleteCurrentLoginedSystemUser();
	}

	public static SystemUser getLoginedUser() {
		SystemUser user = null;
		String loginId = AppLogicManagerPortal.systemLogicManager()
				.getCurrentLoginedSystemUserId();
		// A DAO failure is logged and yields null, as does a missing user.
		try {
			user = AppDaoManagerPortal.systemUserDaoManager().findByPK(
					loginId);
		} catch (DaoManagerException e) {
			Logger.e(TAG, "DaoManagerException", e);
		}
		return user;
	}
}
