/*
 * Android broadcast receiver that forwards every broadcast it gets to the delegate's login-changed
 * callback, ignoring the intent's contents.
 */
package com.melnoto.pcb.logic.system.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemUserLoginNotification extends BroadcastReceiver{
	
	public static final String NOTIFICATION_NAME = "SystemUserLoginNotification";
	protected ISystemUserLoginNotificationDelegate mDelegate = null;
	
	public SystemUserLoginNotification(ISystemUserLoginNotificationDelegate delegate)
	{
		mDelegate = delegate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A receiver built with a null delegate drops broadcasts without doing anything.
		if (mDelegate != null)
		{
			mDelegate.onSystemUserLoginChanged();
		}
	}
}
