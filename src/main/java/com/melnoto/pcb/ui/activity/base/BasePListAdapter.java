/*
 * List adapter base that holds its rows in a raw List and leaves fetching to subclasses through
 * requestData, requestMoreData and readLocalData. reloadData replaces the rows with the result of
 * readLocalData and redraws. Common logic errors are shown as a toast and then reported as a
 * failed request through onRequestFinish, which is empty here and is overridden to pass results
 * on.
 */
package com.melnoto.pcb.ui.activity.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.commonlogic.error.BaseError;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

import java.util.List;

public abstract class BasePListAdapter extends BaseAdapter implements IBaseAppLogicManagerDelegate {
//*************************************Protected VAR*************************************
	protected List mDataList = null;
	protected Context mContext = null;

//*************************************Constructor or Init***********************
	public BasePListAdapter(Context context)
	{
		super();
		mContext = context;
	}
	
//*************************************Self Function*************************************
	public abstract void requestData();
	public abstract void requestMoreData();
	protected abstract List readLocalData();
	public void reloadData()
	{
		mDataList = readLocalData();
		notifyDataSetChanged();
	}
	
	protected void onRequestFinish(boolean isSuccess , boolean hasNext, int newCount)
	{
	}
	
//********************************Override SuperClass Function*************************************	
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows before the first reloadData.
		return mDataList == null ? 0 : mDataList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow a row across reloads.
		return position;
	}
	
	

	//*************************************IBaseAppLogicManagerDelegate **
		@Override
		public void onLogicManagerCommonError(BaseError mError) {
			
			String mDisplayErrorMsg = mError.getmErrorMsg();
			// 调试模式下附带错误码
			if(DefaultConfig.getInstance().isDebug())
			{
				// In debug builds the message Timeout with code E1 is shown as Timeout
				// (ErrorCode:E1).
				mDisplayErrorMsg = String.format("%s (ErrorCode:%s)", mError.getmErrorMsg(),mError.getmErrorCode());
			}
			ToastUtil.showText(mContext, mDisplayErrorMsg );
			
			// Reports failure with no next page and zero new rows, so a subclass can end its
			// loading state.
			onRequestFinish(false, false, 0);
		}



}
