/*
 * Pages the members of one race from the business logic manager into a pull-to-refresh list, each
 * row showing a rounded avatar, a user name and a signature. requestData restarts from cursor "0"
 * with the list cleared. requestMoreData continues from the cursor saved by the last response.
 * Both pass mDelegate as the callback, which appends each page that has items to mInfoList,
 * reloads the rows, reports to the base adapter whether more members remain and then saves the
 * returned cursor for the next load-more.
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
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceMemberListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceMemberListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WarContactMemberListAdapter extends BasePullListAdapter {
	
	protected RaceMemberListProtocolExecutor mProtocolExecutor = null;
	protected String mRequestErrorMsg = "获取参赛成员失败";
	
	protected List<RaceMemberInfo> mInfoList = null;
	
	/**
	 * Marks whether the pending request is a fresh load; it decides whether an empty page shows
	 * the no-new-data toast.
	 */
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mRaceId = null;
	protected LayoutInflater inflater;

	/**
	 * Sets no inflater or executor, which getView and the request methods need; the raceId
	 * constructor is the one that prepares loading.
	 */
	public WarContactMemberListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
		
	}
	public WarContactMemberListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String raceId) {
		super(context, pullListAdapterDelegate);
		this.inflater = LayoutInflater.from(context);
		mRaceId = raceId;
		
		// The race id is fixed in the executor here; each request updates only its cursor.
		mProtocolExecutor = new RaceMemberListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), raceId);

	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_avater_tag_texttitlerow3, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.content = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.distance = (TextView) convertView.findViewById(R.id.id_common_edittext);
			// The distance view stays hidden for member rows, and it is set once when the row is
			// inflated rather than on each bind.
			holder.distance.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RaceMemberInfo info = (RaceMemberInfo) this.getItem(position);
		if (info != null && (info instanceof RaceMemberInfo)) {
			// The avatar path is appended to the configured API base URL before loading; rows with
			// no item are cleared instead, so recycled rows show no stale member.
			Picasso.with(mContext)
					.load(new StringBuilder(String.valueOf(DefaultConfigUtil.getConfigApiUrl())).append(info.getmUserLogo()).toString())
			        .fit()
			        .transform(new RoundTransformation())
			        .into(holder.avatar);
			holder.subject.setText(info.getmUserName());
			holder.content.setText(info.getmUserSignature());
		} else {
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.content.setText(null);
		}

		return convertView;
	}
	

	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	@Override
	public void requestData() {
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		
		this.onRequestBegin(false);
		
		// With the cursor back at "0" and the list null, the first page replaces the previous
		// rows.
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(mProtocolExecutor, mDelegate);
		
		LoadingView.showWaiting(true, mContext);
	}
	
	@Override
	public void requestMoreData() {
		isBeginRefresh = false;
		
		this.onRequestBegin(false);
		
		// Reuses the cursor saved by the last response that returned one, so results append after
		// the loaded rows.
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(mProtocolExecutor, mDelegate);
		
		LoadingView.showWaiting(true, mContext);
	}
	

	/**
	 * Appends a page of items to the current list.
	 *
	 * @param infoList items to append
	 */
	public void setmInfoList(List infoList) {
		// Null pages are skipped; the list is rebuilt lazily after requestData nulls it, and
		// members are appended with no duplicate check.
		if (infoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<RaceMemberInfo>();
			}
			
			mInfoList.addAll(infoList);
		}
	}

	
	
	// ///////////////////////////////////
	// NESTED CLASS
	// ///////////////////////////////////
	public static class ViewHolder {
		public ImageView avatar;
		public TextView subject;
		public TextView content;
		public TextView distance;
	}
	
	// //////////////////////////////////
	// IBusinessLogicManagerDelegates
	// //////////////////////////////////
	IRaceMemberListLogicManagerDelegate mDelegate = new IRaceMemberListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			
			LoadingView.hideWaiting(mContext);
			// Uses the error's own message when present, else mRequestErrorMsg, then reports a
			// failed finish with no more pages.
			String msg = (error != null ? error.getmErrorMsg() : mRequestErrorMsg);
			ToastUtil.showText(mContext, msg);
			
			onRequestFinish(false, false, 0);
		}

		@Override
		public void onRequestListFinish(List infoList, String cursor, int validCount, int totalCount) {

			// No rows and a total of 0 shows the no-records toast. A page with validCount 0 adds
			// nothing and toasts only on load-more. Otherwise the page is appended.
			if (totalCount == 0 && (mInfoList == null || mInfoList.size() < 1)) {
				ToastUtil.showText(mContext, "暂无记录");
				
			} else if (validCount == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
				
			} else {
				setmInfoList(infoList);
			}
			
			WarContactMemberListAdapter.this.reloadData();
			
			LoadingView.hideWaiting(mContext);
			// More pages remain while the loaded list is shorter than the total, e.g. 20 of 50
			// gives true.
			onRequestFinish(true, (mInfoList != null && mInfoList.size() < totalCount), validCount);
			
			// An empty cursor leaves the saved one in place, so the next load-more asks for the
			// same position again.
			if (!StringUtil.isEmptyOrNull(cursor)) {
				mCursor = cursor;
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			
			// Failures are handled the same way as common errors.
			onLogicManagerCommonError(error);
		}
	};
}
