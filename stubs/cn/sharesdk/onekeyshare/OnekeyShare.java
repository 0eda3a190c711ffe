// Stand-in for ShareSDK's OnekeyShare: collects the share content and shares it to the chosen platform
// (a plain list dialog, or straight away when silent with a platform set); shares are recorded in
// StubShareSettings.shared.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.StubShareSettings;

import java.util.HashMap;

public class OnekeyShare {
	private static final String[] PLATFORMS = {"QQ", "Wechat"};

	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private boolean mSilent;
	private String mPlatform;
	/**
	 * The theme, dialog mode and SSO switch are stored but never read, unlike OnekeyShare, where
	 * they choose the share page's look and how it authorises.
	 */
	private OnekeyShareTheme mTheme = OnekeyShareTheme.CLASSIC;
	private boolean mDialogMode;
	private boolean mDisableSSO;

	public void setSilent(boolean silent) {
		mSilent = silent;
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setTheme(OnekeyShareTheme theme) {
		mTheme = theme;
	}

	public void setDialogMode() {
		mDialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		mDisableSSO = true;
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		mParams.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		mParams.put("venueDescription", venueDescription);
	}

	public void show(Context context) {
		if (mSilent && mPlatform != null) {
			share(mPlatform);
			return;
		}
		final String[] platforms = mPlatform != null ? new String[] {mPlatform} : PLATFORMS;
		new AlertDialog.Builder(context).setTitle(mParams.get("title"))
				.setItems(platforms, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(platforms[which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Nothing reaches QQ or WeChat: unlike OnekeyShare, the content is only copied into
	 * StubShareSettings.shared.
	 */
	private void share(String platform) {
		HashMap<String, String> record = new HashMap<String, String>(mParams);
		record.put("platform", platform);
		StubShareSettings.shared.add(record);
	}
}
