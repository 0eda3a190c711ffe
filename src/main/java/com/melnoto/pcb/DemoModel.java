/*
 * Keeps three new-message alert switches as booleans in the private "demo_settings" preferences;
 * each getter reads its own key and returns true until the matching setter has written it.
 */
package com.melnoto.pcb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新消息提醒设置（通知、声音、震动），存于SharedPreferences，默认打开
 */
public class DemoModel {

	private static final String PREFS_NAME = "demo_settings";
	private static final String KEY_NOTIFICATION = "setting_msg_notification";
	private static final String KEY_SOUND = "setting_msg_sound";
	private static final String KEY_VIBRATE = "setting_msg_vibrate";

	private final SharedPreferences mPreferences;

	public DemoModel(Context context) {
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getSettingMsgNotification() {
		return mPreferences.getBoolean(KEY_NOTIFICATION, true);
	}

	public void setSettingMsgNotification(boolean paramBoolean) {
		// commit writes synchronously on the calling thread, and its success result is ignored.
		mPreferences.edit().putBoolean(KEY_NOTIFICATION, paramBoolean).commit();
	}

	public boolean getSettingMsgSound() {
		return mPreferences.getBoolean(KEY_SOUND, true);
	}

	public void setSettingMsgSound(boolean paramBoolean) {
		mPreferences.edit().putBoolean(KEY_SOUND, paramBoolean).commit();
	}

	public boolean getSettingMsgVibrate() {
		return mPreferences.getBoolean(KEY_VIBRATE, true);
	}

	public void setSettingMsgVibrate(boolean paramBoolean) {
		mPreferences.edit().putBoolean(KEY_VIBRATE, paramBoolean).commit();
	}
}
