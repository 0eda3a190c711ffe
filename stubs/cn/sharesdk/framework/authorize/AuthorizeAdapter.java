// Stand-in for ShareSDK's AuthorizeAdapter: a hook on the authorisation page; this stand-in shows no such
// page, so it only keeps whether the logo is hidden.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
	private boolean mLogoHidden;

	public void onCreate() {
	}

	public void hideShareSDKLogo() {
		mLogoHidden = true;
	}
}
