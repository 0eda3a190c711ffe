/*
 * Callback invoked when a broadcast about the system user's login state arrives.
 */
package com.melnoto.pcb.logic.system.notification;

public interface ISystemUserLoginNotificationDelegate {
	public void onSystemUserLoginChanged();
}
