/*
 * Extends the ShareSDK authorization adapter so that its onCreate also hides the ShareSDK logo.
 */
package com.melnoto.pcb.ui.adapter.base;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAdapter extends AuthorizeAdapter {

	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}
}
