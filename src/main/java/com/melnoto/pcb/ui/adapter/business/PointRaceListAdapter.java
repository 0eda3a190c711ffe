/*
 * Shows point races as a pull-to-refresh list of RaceInfo rows, each with a picture, title, date
 * and status flag. The adapter is its own reply delegate. requestData and requestMoreData call
 * requestPointRaceList with this adapter, and onRequestListFinish appends each page to mInfoList
 * and stores the cursor for the next page. A fresh load runs only while mIsLoadData is true.
 * requestDataByRegion and requestDataByLocation set that flag and their filters on the protocol
 * executor before restarting from cursor "0".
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
import com.melnoto.pcb.logic.business.protocol.PointRaceListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分赛列表Adapter
 */
public class PointRaceListAdapter extends BasePullListAdapter implements IRaceListLogicManagerDelegate {

	protected PointRaceListProtocolExecutor mProtocolExecutor = null;
	protected List<RaceInfo> mInfoList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;
	/**
	 * Race type handed to the executor; stays 1 unless the four-argument constructor passes
	 * another value.
	 */
	protected int mType = 1;
	private String mRequestErrorMsg = "获取积分赛失败";
	/**
	 * Gates requestData only; requestMoreData does not check it.
	 */
	protected boolean mIsLoadData = true;
	
	protected LayoutInflater inflater;
	
	public PointRaceListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	/**
	 * The executor takes the stored login id from PropertyPersistanceUtil rather than the userId
	 * argument, which is only kept in mUserId. Only this constructor sets inflater and
	 * mProtocolExecutor.
	 */
	public PointRaceListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, int type) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = userId;
		mType = type;
		mProtocolExecutor = new PointRaceListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mType);
	}

	public void requestDataByRegion(String province, String city, String area) {
		mIsLoadData = true;
		mProtocolExecutor.setmExecutorParamsByRegoin(province, city, area);
		requestData();
	}
	
	/**
	 * Like requestDataByRegion, but also passes latitude and longitude to the executor before
	 * restarting the list.
	 */
	public void requestDataByLocation(String province, String city, String area, String latitude,String longtitude) {
		mIsLoadData = true;
		mProtocolExecutor.setmExecutorParamsByLocation(province, city, area, latitude, longtitude);
		requestData();
	}
	
	/**
	 * Caches a row's views in its tag; getView fills pic, subject, date and flag from it.
	 */
	public static class ViewHolder {
		public ImageView avatar;
		public ImageView pic;
		public TextView subject;
		public TextView flag;
		public TextView date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A recycled row reuses the holder from its tag instead of looking its views up again.
			convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow2withflag_pic, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.pic = (ImageView) convertView.findViewById(R.id.id_common_imageview1);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.flag = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.date = (TextView) convertView.findViewById(R.id.id_common_edittext);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		RaceInfo theInfo = (RaceInfo) getItem(position);
		if(theInfo != null && theInfo instanceof RaceInfo){
			// The picture is loaded from the web URL plus the image path, resized to the
			// dimen_space_900 by dimen_space_450 resources; UIDisplayUtil sets the flag from the
			// race status.
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigWebUrl()+theInfo.getmImage())
					.resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_450)
					.into(holder.pic);
			holder.subject.setText(theInfo.getmSubject());
			holder.date.setText(theInfo.getmAddtime());
			UIDisplayUtil.getInstance().setmRaceStatusText(mContext, holder.flag,theInfo.getmStatus());
		} else{
			// A missing item clears the picture and texts so a recycled row keeps nothing from an
			// older race.
			holder.pic.setImageBitmap(null);
			holder.subject.setText(null);
			holder.date.setText(null);
			holder.flag.setText(null);
		}
		
		return convertView;
	}

	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	@Override
	public void requestData() {
		// When mIsLoadData is false the call does nothing, leaving the current list and cursor as
		// they are.
		if (mIsLoadData) {
			isBeginRefresh = true;
			mCursor = "0";
			mInfoList = null;
			onRequestBegin(false);
			mProtocolExecutor.setmExecutorParams(mCursor);
			AppLogicManagerPortal.businessLogicManager().requestPointRaceList(mProtocolExecutor, this);
			LoadingView.showWaiting(true, mContext);
		}
	}

	@Override
	public void requestMoreData() {
		// Appends after the loaded rows using the saved cursor, and runs even while mIsLoadData is
		// false.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestPointRaceList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * Appends rather than replaces, creating the list on first use; a null page is ignored.
	 */
	public void setmInfoList(List infoList) {
		if (infoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList();
			}
			mInfoList.addAll(infoList);
		}
	}

	public List<RaceInfo> getmInfoList() {
		return mInfoList;
	}

	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		// Without an error object the toast shows mRequestErrorMsg, "获取积分赛失败" unless the setter
		// changed it.
		String errorMsg = error!=null ? error.getmErrorMsg() : getmRequestErrorMsg();
		ToastUtil.showText(mContext, errorMsg);
		onRequestFinish(false, false, 0);
	}
	
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}
	
	@Override
	public void onRequestListFinish(List<RaceInfo> infoList, String cursor, int realCount, int virtualCount) {
		// With virtualCount 0 and no rows yet only "暂无记录" shows. With virtualCount 12, 10 rows
		// loaded and realCount 0 on load-more, "已是最新数据" shows and more pages stay flagged, since
		// 10 < 12.
		if ((virtualCount == 0 && (mInfoList == null || mInfoList.size() < 1 ))) {
			ToastUtil.showText(mContext, "暂无记录");
		} else if (realCount == 0) {
			if (!isBeginRefresh) {
				ToastUtil.showText(mContext, "已是最新数据");
			}
		} else {
			setmInfoList(infoList);
		}
		reloadData();
		onRequestFinish(true, mInfoList!=null && mInfoList.size()<virtualCount, realCount);
		// A blank cursor keeps the previous one, so the next load-more sends the same cursor
		// again.
		if (!StringUtil.isEmptyOrNull(cursor)) {
			mCursor = cursor;
		}
		LoadingView.hideWaiting(mContext);
	}
	
	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
}
