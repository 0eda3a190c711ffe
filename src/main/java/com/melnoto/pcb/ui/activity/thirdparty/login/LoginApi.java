/*
 * Runs a third-party login through ShareSDK. setPlatform and setOnLoginListener come first. login
 * then clears any stored authorisation and asks the platform for the user's profile, with this
 * object as its listener. When the profile arrives, the listener's onLogin decides what happens;
 * if it returns true, a UserInfo built from the platform's stored id, name and icon is passed to
 * onRegister. Failure and cancel only show a toast.
 */
package com.melnoto.pcb.ui.activity.thirdparty.login;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 第三方登录（QQ、微信）：授权并取得用户资料后回调OnLoginListener
 */
public class LoginApi implements PlatformActionListener {

	private String platform;
	private Context context;
	private OnLoginListener loginListener;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	public void login(Context context) {
		// The application context is kept for the toasts shown later from the SDK callbacks, so no
		// activity is held.
		this.context = context.getApplicationContext();
		Platform plat = ShareSDK.getPlatform(platform);
		// An unknown platform name makes login do nothing, and no callback follows.
		if (plat == null) {
			return;
		}
		// 每次都重新授权
		if (plat.isValid()) {
			plat.removeAccount(true);
		}
		// The listener must be set before showUser, or the results would not come back here.
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only the user-info action is handled, since showUser is the action started by login.
		if (action != Platform.ACTION_USER_INFOR) {
			return;
		}
		// onLogin返回true表示需要注册
		if (loginListener != null && loginListener.onLogin(plat.getName(), res)) {
			UserInfo info = new UserInfo();
			// The id, name and icon come from the platform's stored account data, not from the res
			// map.
			info.setmUserId(plat.getDb().getUserId());
			info.setmUserName(plat.getDb().getUserName());
			info.setmUserIcon(plat.getDb().getUserIcon());
			loginListener.onRegister(info);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show();
	}
}
