/*
 * Feeds a pull-to-refresh list of RaceInfo rows from the race-list request, optionally limited by
 * a flag fixed at construction. requestDataByRegion or requestDataByLocation put region or
 * coordinate filters into the executor and then call requestData. That call resets paging and
 * hands the executor, with this adapter as delegate, to the business logic manager, while
 * requestMoreData continues from the stored cursor. The manager replies through
 * onRequestListFinish, which appends the page, stores the next cursor and tells the base class
 * whether more pages remain, or through the error callbacks. mIsLoadData gates only requestData.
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
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RaceListAdapter extends BasePullListAdapter implements IRaceListLogicManagerDelegate {
	protected RaceListProtocolExecutor mProtocolExecutor = null;

	/**
	 * Rows accumulated across pages and returned by readLocalData; it is null between a refresh
	 * and its first result.
	 */
	protected List<RaceInfo> mInfoList = null;
	/**
	 * True for a first-page refresh and false for a load-more; it decides whether an empty page
	 * shows the up-to-date toast.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * Paging cursor: "0" requests the first page, and a non-empty cursor from a response replaces
	 * it.
	 */
	protected String mCursor = "0";
	
	protected String mUserId = null;
	/**
	 * Passed to the executor only in the constructor, so later changes to this field do not affect
	 * requests.
	 */
	protected boolean mIsLimitedData = true;
	
	protected LayoutInflater inflater;
	/**
	 * Fallback toast text, used only when an error callback receives a null error.
	 */
	private String mRequestErrorMsg = "获取赛事列表失败";
	/**
	 * When false, requestData returns at once; requestMoreData ignores it.
	 */
	protected boolean mIsLoadData = true;
	public RaceListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}
	
	/**
	 * getView needs the inflater set here, and all requests need the executor built here from the
	 * persisted login id and the limited-data flag.
	 */
	public RaceListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate,boolean isLoadData, String userid,boolean isLimitedData) {
		super(context, pullListAdapterDelegate);
		this.inflater = LayoutInflater.from(context);
		this.mIsLoadData = isLoadData;
		this.mUserId = userid;
		this.mIsLimitedData = isLimitedData;
		/*
		 * 获取Preference中的登陆id
		 */
		this.mProtocolExecutor =  new RaceListProtocolExecutor(PropertyPersistanceUtil.getLoginId(),mIsLimitedData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil.RaceViewHolder holder;
        // Inflates a row and stores its children in the tag only when no view is recycled;
        // otherwise it reads back the holder stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_row_thumb_texttitlerow3withico_text1, null);

            holder = new ViewHolderUtil.RaceViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
            holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
            holder.time = (TextView) convertView.findViewById(R.id.id_common_text1);
            holder.address = (TextView) convertView.findViewById(R.id.id_common_text2);
            holder.paytype = (TextView) convertView.findViewById(R.id.id_common_text3);
            holder.teamtype = (TextView) convertView.findViewById(R.id.id_common_edittext1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderUtil.RaceViewHolder) convertView.getTag();
        }
        RaceInfo info = (RaceInfo) getItem(position);
		if(info != null && info instanceof RaceInfo){
			// The image URL is the configured API base URL followed by the item's image path,
			// scaled with fit() to the view's size.
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl()+info.getmImage()).fit().into(holder.avatar);
			holder.subject.setText(info.getmSubject());
			holder.time.setText(info.getmStartTime());
			holder.address.setText(info.getmContactName());
			holder.paytype.setText(info.getmPhone());
			UIDisplayUtil.getInstance().setmRaceStatusText(mContext, holder.teamtype, info.getmStatus());
		}else {
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.time.setText(null);
			holder.address.setText(null);
			holder.paytype.setText(null);
			holder.teamtype.setText(null);
		}
		return convertView;
	}
	
	/**
	 * Sets mIsLoadData so that requestData goes ahead, and stores the region filter before the
	 * refresh reads the executor.
	 */
	public void requestDataByRegion(String province,String city,String searchArea) {
		mIsLoadData = true;
		this.mProtocolExecutor.setmExecutorParamsByRegoin(province,city,searchArea);
		this.requestData();
	}

	/**
	 * Province, city, latitude and longitude go to the executor's location setter before the fresh
	 * first-page request.
	 */
	public void requestDataByLocation(String province,String city,String latitude,String longitude,String address) {
		mIsLoadData = true;
		this.mProtocolExecutor.setmExecutorParamsByLocation(province,city, latitude, longitude);
		this.requestData();
	}
	
	@Override
	protected List readLocalData() {
		return this.mInfoList;
	}

	/*
	 * request data
	 */
	@Override
	public void requestData() {
		// While loading is disabled, returns without touching the list, the cursor or the loading
		// view.
		if(!mIsLoadData){
			return;
		}
		isBeginRefresh = true;
		mCursor = "0";
		// Dropping the old rows before the request makes the first page replace them instead of
		// being appended.
		this.mInfoList = null;
		onRequestBegin(false);
		this.mProtocolExecutor.setmExecutorParams(mCursor);
		// The manager answers through this adapter's onRequestListFinish or onRequestFail.
		AppLogicManagerPortal.businessLogicManager().requestRaceList(this.mProtocolExecutor, this);
		/*
		 * show loading dialog
		 */
		LoadingView.showWaiting(true,mContext);
	}

	/**
	 * get more data
	 */
	@Override
	public void requestMoreData() {
		// Keeps the current cursor and rows, so the returned page is appended after those already
		// loaded.
		isBeginRefresh = false;
		
		onRequestBegin(false);
		this.mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceList(this.mProtocolExecutor, this);
		/*
		 * show loading dialog
		 */
		LoadingView.showWaiting(true,mContext);
	}

	/**
	 * @param infoList the items to append to mInfoList
	 */
	public void setmInfoList(List infoList) {
		// Appends to the existing list. A null argument changes nothing, and the list is created
		// lazily when a refresh has cleared it.
		if(infoList != null){
			if(this.mInfoList == null)
			{
				this.mInfoList = new ArrayList<RaceInfo>();
			}
			this.mInfoList.addAll(infoList);
		}
	}

	/**
	 * @return the mInfoList
	 */
	public List<RaceInfo> getmInfoList() {
		// Returns the live list rather than a copy, or null before any page has arrived.
		return mInfoList;
	}

	@Override
	public void onLogicManagerCommonError(BaseError error) {
		
		// Hides the loading view before the toast, so a failure does not leave the spinner
		// showing.
		LoadingView.hideWaiting(mContext);
		
		String errorInfo = null;
		if (error != null) {
			errorInfo = error.getmErrorMsg();
		} else {
			errorInfo = getmRequestErrorMsg();
		}
		ToastUtil.showText(mContext, errorInfo);

		// Reports a failed finish with no further pages and zero new rows.
		this.onRequestFinish(false, false, 0);
	}

	/**
	 * listen the net response
	 */
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}

	@Override
	public void onRequestListFinish(List<RaceInfo> list, String cursor,
			int newCount, int totalCount) {
		// Example: a refresh returning newCount 10 of totalCount 25 leaves 10 rows. A load-more
		// with newCount 0 shows the up-to-date toast and changes nothing. totalCount 0 with an
		// empty list shows only the no-records toast, but totalCount 0 with rows already loaded
		// falls through to the newCount check.
		if (totalCount == 0 && (mInfoList == null || mInfoList.size() < 1)) {
			ToastUtil.showText(mContext, "暂无记录");
		} else {
			if (newCount == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				this.setmInfoList(list);
			}
		}
		this.reloadData();
		// The second flag asks for another page only while the rows loaded so far are fewer than
		// totalCount; with no rows loaded it reports no more pages. For example, 10 loaded rows
		// against a total of 25 keeps paging on.
		this.onRequestFinish(true, mInfoList != null && mInfoList.size() < totalCount, newCount);
		// A null or empty cursor keeps the previous value, so the next requestMoreData resends it.
		if (!StringUtil.isEmptyOrNull(cursor)) {
			mCursor = cursor;
		}
		/*
		 * hide loading dialog
		 */
		LoadingView.hideWaiting(mContext);
	}
	/**
	 * @return the mRequestErrorMsg
	 */
	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}
	/**
	 * @param mRequestErrorMsg the mRequestErrorMsg to set
	 */
	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}

}
