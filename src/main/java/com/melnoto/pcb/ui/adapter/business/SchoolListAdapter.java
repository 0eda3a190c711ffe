/*
 * Pages through a school list for a province. requestData starts from cursor "0" with an empty
 * list, and requestMoreData continues from the cursor saved by the last reply. Both send
 * mProtocolExecutor to the business logic manager with mDelegate as the callback. The delegate
 * appends each page to mInfoList, reloads the view from it through readLocalData, hides the
 * waiting indicator the request showed and tells the pull-list base whether more rows remain.
 * getView shows only each school's name.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ISchoolListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.SchoolListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @file : SchoolListAdapter.java
 * @describe: 学校列表
 *
 */

public class SchoolListAdapter extends BasePullListAdapter {

	protected LayoutInflater inflater;
	
	protected SchoolListProtocolExecutor mProtocolExecutor = null;
	protected String mRequestErrorMsg = "获取学校失败";
	protected List<SchoolInfo> mInfoList = null;

	/**
	 * True for a refresh and false for a load-more; the delegate shows the "already latest data"
	 * toast only when it is false.
	 */
	protected boolean isBeginRefresh = true;// 是否下拉刷新

	/**
	 * Paging position sent with each request; requestData resets it to "0", and each reply that
	 * carries a non-empty cursor replaces it.
	 */
	protected String mCursor = "0";
	protected String mProvince = null;

	public static class ViewHolder {
		public TextView name;
		public TextView descrption;
		public ImageView avatar;		
	}

	/**
	 * 构造器
	 */
	public SchoolListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}	
	
	
	/**
	 * Only this constructor creates the inflater and the protocol executor that getView and the
	 * request methods use.
	 */
	public SchoolListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate,
			String province) {
		super(context, pullListAdapterDelegate);
        inflater = LayoutInflater.from(context);
        mProvince = province;
        mProtocolExecutor = new SchoolListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mProvince);
        
    }

	
	
	ISchoolListLogicManagerDelegate mDelegate = new ISchoolListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			// A null error falls back to mRequestErrorMsg; either way the waiting indicator is
			// hidden and the request is finished as failed, with no more data and zero new rows.
			String msg = (error != null ? error.getmErrorMsg() : mRequestErrorMsg);
			ToastUtil.showText(mContext, msg);
			onRequestFinish(false, false,0);
		}


		@Override
		public void onRequestListFinish(List list, String cursor, int newCount, int totalCount) {
			// The "no records" toast shows only when the server reports zero in total and nothing
			// is loaded yet; with rows already shown and totalCount 0, the newCount check below
			// decides instead.
			if (totalCount == 0 && (mInfoList == null || mInfoList.size() < 1)) {
				ToastUtil.showText(mContext, "暂无记录");
			} else if (newCount == 0) {
				//刷新为0条
				if (!isBeginRefresh) {
					//往下拉
					ToastUtil.showText(mContext, "已是最新数据");			
				}
			} else {
				// 添加新数据
				setmInfoList(list);
			}
			
			// The page is appended before reloading, so readLocalData returns the new rows. For
			// example, with totalCount 25 and pages of 10, two pages give 20 < 25 and more is
			// offered; a third page of 5 makes 25 and ends paging.
			reloadData();
			LoadingView.hideWaiting(mContext);

			// More pages are assumed while the rows loaded so far number fewer than
			// totalCount; it is the accumulated list, not this page's size, that is compared.
			onRequestFinish(true, mInfoList != null && mInfoList.size() < totalCount,newCount);//判断是否有更多数据
			// An empty or null cursor in the reply leaves the previous one, so the next
			// requestMoreData sends the old cursor again.
			if (!StringUtil.isEmptyOrNull(cursor)) {
				mCursor = cursor;//重置cursor	
			}
		}


		@Override
		public void onRequestFail(BaseError error) {
			// Failures take the same path as common errors: toast, hide the indicator, finish as
			// failed.
			onLogicManagerCommonError(error);
		}
		
	};


	// row bind
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and only the name view is looked up and cached in the tag.
		if (convertView == null) {
			convertView = (View) inflater.inflate(
					R.layout.view_row_data_with_avater_name, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = getItem(position);
		if (item != null && item instanceof SchoolInfo) {
			SchoolInfo data = (SchoolInfo) item;
			holder.name.setText(data.getmName());

		} else {
			// Items that are not a SchoolInfo blank the name, so a recycled row shows no earlier
			// text.
			holder.name.setText(null);
		}
		return convertView;
	}

	


	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	@Override
	public void requestData() {
		// A refresh discards the loaded list and restarts at cursor "0", so the delegate rebuilds
		// mInfoList from the first page alone.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		onRequestBegin(false); //显示刷新
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestSchoolList(mProtocolExecutor, mDelegate);	
		// The waiting indicator shown here is hidden by the delegate on both success and error.
		LoadingView.showWaiting(true,mContext);
	}

	@Override
	public void requestMoreData() {
		// mInfoList and mCursor are kept, so the next page is appended after the rows already
		// loaded.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestSchoolList(mProtocolExecutor, mDelegate);	
		LoadingView.showWaiting(true,mContext);
		
	}

	

	/**
	 * A null page is ignored; otherwise its rows are appended in arrival order, and the list is
	 * created on first use.
	 */
	public void setmInfoList(List infoList) {
		if (infoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<SchoolInfo>();
			}
			mInfoList.addAll(infoList);
		}
	}


	
	
}
