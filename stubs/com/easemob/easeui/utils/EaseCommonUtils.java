// Stand-in for the EaseUI common utilities: network state from ConnectivityManager, and a
// user's initial letter from the pinyin of the first character of the nick.
package com.easemob.easeui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.util.HanziToPinyin;

public class EaseCommonUtils {

	public static boolean isNetWorkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 昵称（没有则用户名）首字的拼音首字母，大写；数字和其他字符为 "#" */
	public static void setUserInitialLetter(EaseUser user) {
		String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername();
		String letter = "#";
		if (!TextUtils.isEmpty(name) && !Character.isDigit(name.charAt(0))) {
			letter = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
			char c = letter.charAt(0);
			if (c < 'A' || c > 'Z') {
				letter = "#";
			}
		}
		user.setInitialLetter(letter);
	}
}
