/*
 * Runs app-wide setup when the process starts, in a fixed order: the application is registered
 * with ApplicationContextHolder before the saved configs are read and chat is initialised.
 */
package com.melnoto.pcb;

import android.app.Application;

import com.mibelix.foundation.ApplicationContextHolder;
import com.melnoto.pcb.util.DefaultConfigUtil;

public class DemoApplication extends Application {

	/**
	 * 当前用户nickname，登录时更新到聊天服务器
	 */
	public static String currentUserNick = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// 框架读取assets、偏好设置和数据库都经由ApplicationContextHolder取得应用
		ApplicationContextHolder.setmApplication(this);
		// 使用保存的服务器设置
		DefaultConfigUtil.readSaveConfigs();
		// 初始化聊天
		DemoHelper.getInstance().init(this);
	}
}
