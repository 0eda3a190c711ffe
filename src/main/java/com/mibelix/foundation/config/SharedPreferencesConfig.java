/*
 * Reads and writes string settings in Android SharedPreferences, using the category as the
 * preferences file name and "default" when none is given. Both paths fetch the Application from
 * ApplicationContextHolder on each call and fall back when it is null.
 */
package com.mibelix.foundation.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mibelix.foundation.ApplicationContextHolder;

public class SharedPreferencesConfig {
	
	private static final String DEFAULT_CATEGORY = "default";
	
	private static SharedPreferencesConfig instance = null;
	
	public static synchronized SharedPreferencesConfig getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesConfig();
		}
		return instance;
	}

	
	protected SharedPreferencesConfig() {
		
	}
	
	
	public String getString(String nameKey, String defaultValue) {
		return getString(DEFAULT_CATEGORY, nameKey, defaultValue);
	}

	public String getString(String category, String nameKey, String defaultValue) {
		// Without an Application, the caller's defaultValue comes back unchanged; with one, a
		// missing key also yields defaultValue.
		String result = defaultValue;
		Application context = ApplicationContextHolder.getmApplication();
		if (context != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(category, Context.MODE_PRIVATE);
			result = sharedPref.getString(nameKey, defaultValue);
		}
		return result;
	}
	
	
	public boolean setString(String nameKey, String value) {
		return setString(DEFAULT_CATEGORY, nameKey, value);
	}
	
	public boolean setString(String category, String nameKey, String value) {
		boolean result = false;
		Application context = ApplicationContextHolder.getmApplication();
		if (context != null) {
			SharedPreferences sharedPref = context.getSharedPreferences(category, Context.MODE_PRIVATE);
			// commit writes synchronously and reports success; false is also returned when no
			// Application is set.
			result = sharedPref.edit().putString(nameKey, value).commit();
		}
		return result;
	}
	

}
