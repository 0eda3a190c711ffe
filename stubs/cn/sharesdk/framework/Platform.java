// Stand-in for ShareSDK's Platform ("QQ", "Wechat"): authorisation signs in the user of
// StubShareSettings (or fails/cancels as it says); the account persists until removeAccount.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 2;

	private final String mName;
	private final PlatformDb mDb;
	private final android.content.SharedPreferences mPrefs;
	private PlatformActionListener mListener;

	Platform(Context context, String name) {
		mName = name;
		mPrefs = context.getSharedPreferences("stub_sharesdk", Context.MODE_PRIVATE);
		mDb = new PlatformDb(mPrefs, name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isValid() {
		return mDb.getUserId() != null;
	}

	public void removeAccount(boolean removeCookie) {
		mPrefs.edit().remove(mName + ".userId").remove(mName + ".userName").remove(mName + ".userIcon").commit();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * Signs in the StubShareSettings user straight away on the main thread, with no login page,
	 * unlike ShareSDK, which runs the QQ or WeChat authorisation.
	 */
	public void authorize() {
		respond(ACTION_AUTHORIZING);
	}

	/** 未授权时先授权，再返回用户资料 */
	public void showUser(String account) {
		// The account argument is ignored and the stored user is always returned, whereas ShareSDK
		// fetches the named account's profile when one is given.
		respond(ACTION_USER_INFOR);
	}

	private void respond(final int action) {
		final PlatformActionListener listener = mListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (StubShareSettings.authorizeCancelled) {
					if (listener != null) listener.onCancel(Platform.this, action);
					return;
				}
				if (StubShareSettings.authorizeFails) {
					if (listener != null) listener.onError(Platform.this, action, new Throwable(mName + " authorize failed"));
					return;
				}
				mPrefs.edit().putString(mName + ".userId", StubShareSettings.userId)
						.putString(mName + ".userName", StubShareSettings.userName)
						.putString(mName + ".userIcon", StubShareSettings.userIcon).commit();
				HashMap<String, Object> res = new HashMap<String, Object>();
				if (action == ACTION_USER_INFOR) {
					res.put("id", mDb.getUserId());
					res.put("nickname", mDb.getUserName());
					res.put("icon", mDb.getUserIcon());
				}
				if (listener != null) listener.onComplete(Platform.this, action, res);
			}
		});
	}
}
