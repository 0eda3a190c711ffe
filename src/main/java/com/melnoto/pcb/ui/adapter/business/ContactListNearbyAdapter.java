/*
 * Shows a paged list of nearby people, each row with avatar, nickname, signature and distance. A
 * load starts either by region, which sets the query and calls requestData, or by location. The
 * location path first saves the user's coordinates and address through a user-detail update, and
 * calls requestData only when that update succeeds. List responses append pages to mInfoList,
 * which readLocalData hands to the base class, and each response's cursor drives the next
 * load-more.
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
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ContactListNearbyProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ContactListNearbyAdapter  extends BasePullListAdapter {
	
	protected LayoutInflater inflater;
	
	protected ContactListNearbyProtocolExecutor mProtocolExecutor = null;
	protected UserDetailModifyProtocolExecutor mModifyProtocolExecutor = null;
	
	protected String mRequestErrorMsg = "获取附近的人失败";
	
	protected List<ContactInfo> mInfoList = null;
	
	protected boolean isBeginRefresh = true;
	
	protected String mCursor = "0";
	
	protected String mUserId = null;

	/**
	 * When false, requestData does nothing until requestDataByRegion or requestDataByLocation sets
	 * it to true; requestData itself never changes it.
	 */
	protected boolean mIsLoadData = true;

	protected String mCaipan_or_note = null;

	/**
	 * This constructor creates no inflater or executors, so getView and the request methods need
	 * the four-argument constructor.
	 */
	public ContactListNearbyAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
		
		
	}
	
	public ContactListNearbyAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, boolean isLoadData, String userId) {
		super(context, pullListAdapterDelegate);
		
		inflater = LayoutInflater.from(context);
		
		mIsLoadData = isLoadData;
		mUserId = userId;
		mProtocolExecutor = new ContactListNearbyProtocolExecutor(mUserId, mCaipan_or_note);
		
		// The location update is sent as the logged-in user, while the list query uses userId.
		mModifyProtocolExecutor = new UserDetailModifyProtocolExecutor(
				PropertyPersistanceUtil.getLoginId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		ViewHolder viewHolder = null;
		// Rows are inflated only when there is no view to reuse; the holder keeps the child views
		// so recycled rows skip findViewById.
		if (convertView == null) {
			
			convertView = inflater.inflate(
					R.layout.view_row_avater_tag_texttitlerow3, null
			);
			
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			viewHolder.content = (TextView) convertView.findViewById(R.id.id_common_text1);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.id_common_edittext);
	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ContactInfo info = (ContactInfo) this.getItem(position);
		if (info != null && info instanceof ContactInfo) {
			
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl()+info.getmLogo())
					.fit().transform(new RoundTransformation())
					.into(viewHolder.avatar);
			viewHolder.subject.setText(info.getmNickName());
			viewHolder.content.setText(info.getmSignature());
			viewHolder.distance.setText(info.getmDistance());
		} else {
			// A row with no contact is blanked so a recycled view shows nothing from its earlier
			// contact.
			viewHolder.avatar.setImageBitmap(null);
			viewHolder.subject.setText(null);
			viewHolder.content.setText(null);
			viewHolder.distance.setText(null);
		}
		return convertView;
	}
	
/**
 * Holds a row's four child views in the row's tag.
 */
public static class ViewHolder {
		
		public ImageView avatar;
		public TextView subject;
		public TextView content;
		public TextView distance;

	}
	
@Override
protected List readLocalData() {
	
	// Returns the pages appended so far. It is null before the first non-empty page and again once
	// requestData starts a fresh load.
	return mInfoList;
}

/**
 * Sets province, city and area on the executor, then restarts from the first page through
 * requestData.
 */
public void requestDataByRegion(String province, String city, String searchArea) {
	mIsLoadData = true;
	mProtocolExecutor.setmExecutorParamsByRegoin(
			province,
			city,
			searchArea);
	
	requestData();
}


public void requestDataByLocation(String province, String city, String address, String latitude, String longitude) {
	mIsLoadData = true;
	
	/**
	 * 设置附近的人列表的定位参数
	 */
	mProtocolExecutor.setmExecutorParamsByLocation(
			null,
			null,
			latitude,
			longitude);
	
	/**
	 * 更新用户地址
	 */
	mModifyProtocolExecutor.setmExecutorLocationParams(
			latitude,
			longitude,
			address);
	// The list query is switched to coordinates, and the update carries coordinates and address;
	// the list is fetched only after the update succeeds.
	AppLogicManagerPortal.systemLogicManager().requestUserDetailModify(
			mModifyProtocolExecutor, mModifyDelegate);
	
	LoadingView.showWaiting(true, mContext);
}

IUserDetailLogicManagerDelegate mModifyDelegate = new IUserDetailLogicManagerDelegate() {
	
	@Override
	public void onRequestSuccess(SystemUser user) {
		
		/**
		 * 更新成功后刷新附近的人好友列表
		 */
		requestData();
		
		
	}
	
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}
	
	// Hides the spinner and toasts the error message, or mRequestErrorMsg when error is null. No
	// list request follows a failed update.
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		
		String info=null;
		if(error!=null){
			info=error.getmErrorMsg();
		}else{
			info=mRequestErrorMsg;
		}
		
		ToastUtil.showText(mContext, info);
		
	}
	
	
};

/**
 * IContactListLogicManagerDelegate更新操作结果的代理
 */
IContactListLogicManagerDelegate mDelegate = new IContactListLogicManagerDelegate() {
	
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		
		String info=null;
		if(error!=null){
			info=error.getmErrorMsg();
		}else{
			info=mRequestErrorMsg;
		}
		
		ToastUtil.showText(mContext, info);
		
		onRequestFinish(false, false, 0);
	}
	
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}
	
	@Override
	public void onRequestListFinish(String cursor, int count,
			int totle, List list) {
		
		if(totle == 0 && (mInfoList == null || mInfoList.size() < 1)){
			ToastUtil.showText(
					mContext,
					"暂无记录"
			);
		} else if(count == 0){
			if(!isBeginRefresh) {
				ToastUtil.showText(
						mContext,
						"已是最新数据"
				);
			}
		} else {
			
			setmInfoList(list);
		}
		
		reloadData();
		
		LoadingView.hideWaiting(mContext);
		
		// This compares the size of the whole loaded list with the total to decide
		// whether more pages remain.
		onRequestFinish(true, (mInfoList != null && mInfoList.size() < totle), count);
		
		// An empty cursor keeps the previous one for the next load-more.
		if (!StringUtil.isEmptyOrNull(cursor)) {
			mCursor = cursor;
			
		}
	}
	
};

@Override
public void requestData() {
	if(mIsLoadData){
		// A fresh load resets the cursor to "0" and drops the loaded pages before requesting the
		// first page.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParamsByCursor(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestContactListNearby(
				mProtocolExecutor, mDelegate);
		
		LoadingView.showWaiting(true, mContext);
	}
}

@Override
public void requestMoreData() {
	
	// Sends the cursor from the last response, so this fetches the next page and allows the
	// latest-data notice.
	isBeginRefresh = false;
	onRequestBegin(false);
	mProtocolExecutor.setmExecutorParamsByCursor(mCursor);
	AppLogicManagerPortal.businessLogicManager().requestContactListNearby(
			mProtocolExecutor, mDelegate);
	
	LoadingView.showWaiting(true, mContext);
}

public void setmInfoList(List list) {
	
	// A null page is ignored; otherwise its rows are appended, creating mInfoList on the first
	// page.
	if(list == null){
		return;
	}

	if(mInfoList == null) {
		mInfoList = new ArrayList<ContactInfo>();
	}
	
	mInfoList.addAll(
			list
	);
}


}
