/*
 * Adapter base that forwards the start and end of each request to an optional
 * IBasePullListAdapterDelegate, such as the pull list activity, so it can show and hide its
 * refresh indicator.
 */
package com.melnoto.pcb.ui.activity.base;

import android.content.Context;

public abstract  class BasePullListAdapter  extends BasePListAdapter {

	//*************************************Constructor or Init***********************
	public BasePullListAdapter(Context context,IBasePullListAdapterDelegate pullListAdapterDelegate)
	{
		super(context);
		mPullListAdapterDelegate = pullListAdapterDelegate;
	}
	
	IBasePullListAdapterDelegate mPullListAdapterDelegate =null;
	
	//*************************************Self Function*************************************
	protected void onRequestBegin(boolean isRefresh)
	{
		// A null delegate is allowed; the call is then skipped.
		if(null != mPullListAdapterDelegate)
		{
			mPullListAdapterDelegate.onPullListAdapterRequestBegin(isRefresh);
		}
	}
	
	@Override
	protected void onRequestFinish(boolean isSuccess , boolean hasNext, int newCount)
	{
		super.onRequestFinish(isSuccess,hasNext, newCount);
		
		if(null != mPullListAdapterDelegate)
		{
			// The argument order differs: hasNext and newCount swap places when passed to the
			// delegate.
			mPullListAdapterDelegate.onPullListAdapterRequestFinish(isSuccess,newCount,hasNext);
		}
	}



}
