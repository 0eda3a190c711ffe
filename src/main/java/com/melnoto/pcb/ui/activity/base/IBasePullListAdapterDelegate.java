/*
 * Callbacks a pull list adapter makes when a request starts and ends.
 */
package com.melnoto.pcb.ui.activity.base;

public interface IBasePullListAdapterDelegate {
	
	public void onPullListAdapterRequestBegin(boolean isRefresh);
	
	public void onPullListAdapterRequestFinish(boolean isSuccess , int newCount,boolean hasNext);
}
