/*
 * Backs a pull-to-refresh list of a race's participating teams, one row per RaceMemberInfo showing
 * logo, name and signature. requestData starts from cursor "0" and drops the loaded list, while
 * requestMoreData reuses the cursor saved from the last reply. The business logic manager answers
 * through onRequestListFinish, which appends the page, redraws, tells the base adapter whether
 * more rows remain and keeps the new cursor. mInfoList, mCursor and isBeginRefresh are shared
 * between the request methods and these callbacks. onRequestFail and onLogicManagerCommonError
 * show a message and end the request.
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

public class RaceTeamListAdapter extends BasePullListAdapter implements
		IRaceMemberListLogicManagerDelegate {
	private static final String TAG = "RaceTeamListAdapter";

	protected LayoutInflater inflater;
	protected RaceMemberListProtocolExecutor mProtocolExecutor = null;

	protected List<RaceMemberInfo> mInfoList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;
	protected String mRaceId = null;
	private String mRequestErrorMsg = "获取参赛球队失败";

	private String mType = "";

	public static class ViewHolder {
		public ImageView avatar;
		public TextView subject;
		public TextView content;
		public TextView distance;
	}

	/**
	 * Sets neither inflater nor mProtocolExecutor, so row inflation and both request methods
	 * depend on the four-argument constructor.
	 */
	public RaceTeamListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	public RaceTeamListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String raceId,String type) {
		super(context, pullListAdapterDelegate);

		this.inflater = LayoutInflater.from(context);
		mUserId = PropertyPersistanceUtil.getLoginId();
		mRaceId = raceId;
		mType = type;
		// Any type outside the four compared values, including null, falls to the else branch and
		// gets a different fallback message.
		if("球队约战".equals(type)){
			mRequestErrorMsg = "获取参赛球队失败";
		}else if("限高篮球赛事".equals(type)){
			mRequestErrorMsg = "获取参赛球队失败";
		}else if("大学篮球赛事".equals(type)){
			mRequestErrorMsg = "获取参赛球队失败";
		}else if("同城积分赛".equals(type)){
			mRequestErrorMsg = "获取参赛球队失败";
		}else{
			mRequestErrorMsg = "获取参赛成员失败";		
		}
		// Built once and reused for every page; only its cursor parameter changes before each
		// request.
		mProtocolExecutor = new RaceMemberListProtocolExecutor(mUserId, mRaceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled row already carries its ViewHolder as a tag, so lookups by id happen only
		// when a row is first inflated.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.view_row_avater_tag_texttitlerow3, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.content = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.distance = (TextView) convertView.findViewById(R.id.id_common_edittext);
			// Hidden once at inflation and never made visible again here, so recycled rows keep it
			// hidden.
			holder.distance.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object object = getItem(position);
		// instanceof is already false for null; clearing every field stops a recycled row from
		// showing the previous team.
		if (object == null || !(object instanceof RaceMemberInfo)) {
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.content.setText(null);
		} else {
			RaceMemberInfo info = (RaceMemberInfo) object;
			// The logo path is appended to the configured API base URL, then fitted to the view
			// and rounded.
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl()+info.getmGroupLogo()).fit().transform(new RoundTransformation()).into(holder.avatar);
			holder.subject.setText(info.getmGroupName());
			holder.content.setText(info.getmGroupSignature());
		}
		return convertView;
	}

	@Override
	protected List readLocalData() {
		// Null until the first non-empty page arrives.
		return mInfoList;
	}

	@Override
	public void requestData() {
		// isBeginRefresh set to true keeps an empty first page from raising the "already latest"
		// toast, and clearing mInfoList makes the next page replace the rows instead of adding to
		// them.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		this.onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	@Override
	public void requestMoreData() {
		// mCursor is left as the last reply set it, so this page continues from there.
		isBeginRefresh = false;
		this.onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestRaceMemberList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * A null argument is ignored; the list is created lazily, so it stays null until the first
	 * non-null page.
	 */
	public void setmInfoList(List<RaceMemberInfo> recordList) {
		if (recordList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<RaceMemberInfo>();

			}
			mInfoList.addAll(recordList);
		}
	}

	public List<RaceMemberInfo> getmInfoList() {
		return mInfoList;
	}

	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		
		String errorMsg = null;
		// A null error falls back to the type-based message chosen in the constructor.
		if (error != null) {
			errorMsg = error.getmErrorMsg();
		} else {
			errorMsg = getmRequestErrorMsg();
		}
		
		ToastUtil.showText(mContext, errorMsg);
		// Reports the request as failed and as having no further pages.
		onRequestFinish(false, false, 0);
	}

	@Override
	public void onRequestListFinish(List<RaceMemberInfo> list, String cursor,
			int size, int totalSize) {
		LoadingView.hideWaiting(mContext);

		// The "no records" toast appears only when the server reports zero in total and nothing
		// has been loaded yet; with 20 rows loaded and totalSize 0, the else branch runs instead.
		if (totalSize == 0 && (mInfoList == null || mInfoList.size() < 1)) {
			ToastUtil.showText(mContext, "暂无记录");
		} else {

			// An empty page on load-more means the end was reached; on a refresh it is silent.
			if (size == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新记录");
				}
			} else {
				setmInfoList(list);
			}

		}

		this.reloadData();
		LoadingView.hideWaiting(mContext);

		// More pages remain while the loaded count is below totalSize: 20 of 35 gives true, 35 of
		// 35 gives false, and a null list gives false.
		this.onRequestFinish(true, (mInfoList != null && mInfoList.size() < totalSize),size);

		// An empty or null cursor keeps the old one, so the next load-more repeats the previous
		// position.
		if (!StringUtil.isEmptyOrNull(cursor)) {
			mCursor = cursor;
		}
		
	}

	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}

}
