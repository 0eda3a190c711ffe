/*
 * Backs a pull-to-refresh points table for one race, one row per TeamPointsInfo with rank, logo,
 * team name, wins, defeats, give-ups and points. requestData restarts from cursor "0" with an
 * empty list, while requestMoreData sends the cursor kept from the last reply. The business logic
 * manager calls back onRequestListFinish, which appends the page, redraws, reports whether more
 * rows remain and stores the cursor. Rank is taken from the row position, so it follows the order
 * of mInfoList. Tapping a row's logo or name stores a GroupInfo built from that row and opens the
 * team detail screen.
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
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ITeamPointsListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.TeamPointsListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RaceTeamPointsListAdapter extends BasePullListAdapter implements
		ITeamPointsListLogicManagerDelegate {
	private static final String TAG = "RaceTeamListAdapter";

	protected LayoutInflater inflater;
	protected TeamPointsListProtocolExecutor mProtocolExecutor = null;

	protected List<TeamPointsInfo> mInfoList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;
	protected String mRaceId = null;
	private String mRequestErrorMsg = "获取赛事积分失败";

	public static class ViewHolder {
		public ImageView avatar;
		public TextView index;
		public TextView name;
		public TextView win;
		public TextView lost;
		public TextView forgive;
		public TextView points;
	}

	/**
	 * Sets neither inflater nor mProtocolExecutor, so inflating rows and requesting data depend on
	 * the three-argument constructor.
	 */
	public RaceTeamPointsListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	public RaceTeamPointsListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String raceId) {
		super(context, pullListAdapterDelegate);

		this.inflater = LayoutInflater.from(context);
		mUserId = PropertyPersistanceUtil.getLoginId();
		mRaceId = raceId;
		
		// Created once per adapter and reused for every page; only the cursor parameter is changed
		// before each call.
		mProtocolExecutor = new TeamPointsListProtocolExecutor(mUserId, mRaceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Views are looked up by id only at first inflation; recycled rows reuse the ViewHolder
		// stored as their tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.view_row_points, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.index = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.name = (TextView) convertView.findViewById(R.id.id_common_text2);
			holder.win = (TextView) convertView.findViewById(R.id.id_common_text3);
			holder.lost = (TextView) convertView.findViewById(R.id.id_common_text4);
			holder.forgive = (TextView) convertView.findViewById(R.id.id_common_text5);
			holder.points = (TextView) convertView.findViewById(R.id.id_common_text6);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object object = getItem(position);
		// instanceof already rejects null; every field is cleared, and the rank badge is removed
		// with resource 0, so a recycled row shows no stale team.
		if (object == null || !(object instanceof TeamPointsInfo)) {
			holder.avatar.setImageBitmap(null);
			holder.index.setBackgroundResource(0);
			holder.index.setText(null);
			holder.name.setText(null);
			holder.win.setText(null);
			holder.lost.setText(null);
			holder.forgive.setText(null);
			holder.points.setText(null);
			
		} else {
			TeamPointsInfo info = (TeamPointsInfo) object;
				// the top three rows get a highlighted rank badge
				if(position<3){
					holder.index.setBackgroundResource(R.drawable.bg_button_round_orange);
					holder.index.setTextColor(mContext.getResources().getColor(R.color.common_text_white));
				}else{
					// Rows are recycled, so a view that showed rank 2 and is reused at position 10
					// must lose the orange badge and white text here.
					holder.index.setBackgroundResource(0);
					holder.index.setTextColor(mContext.getResources().getColor(R.color.common_row_text_black_light));
				}
			// The logo path is appended to the configured API base URL, then fitted to the view
			// and rounded.
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl()+info.getmGroupLogo()).fit().transform(new RoundTransformation()).into(holder.avatar);
			// Displayed rank is position plus one, so position 0 shows "1".
			holder.index.setText(String.valueOf(position+1));
			holder.name.setText(info.getmGroupName());
			holder.win.setText(info.getmWin());
			holder.lost.setText(info.getmDefeat());
			holder.forgive.setText(info.getmGiveUp());
			holder.points.setText(info.getmPoints());
			
			// Built fresh on each bind and captured as final by both listeners, so each tap refers
			// to the team bound at that moment.
			final GroupInfo group = new GroupInfo();
			group.setmId(info.getmGroupId());
			group.setmName(info.getmGroupName());
			group.setmLogo(info.getmGroupLogo());
			group.setmSignature(info.getmGroupSignature());
			
			// Listeners are replaced on every bind, so a recycled row opens its current team. The
			// GroupInfo is stored in the TempDataUtil singleton before the team detail screen is
			// started with the group id and true.
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TempDataUtil.getInstance().setmTeamRowTempInfo(group);
					ActivityUtil.startActivityTeamDetail(mContext, group.getmId(), true);
				}
			});
			// Tapping the name does the same as tapping the logo.
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TempDataUtil.getInstance().setmTeamRowTempInfo(group);
					ActivityUtil.startActivityTeamDetail(mContext, group.getmId(), true);
				}
			});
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
		// With isBeginRefresh true, an empty first page raises no "already latest" toast. Clearing
		// mInfoList makes the next page replace the table rather than extend it.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		this.onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestTeamPointsList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	@Override
	public void requestMoreData() {
		// Keeps mCursor from the previous reply so this page continues the table.
		isBeginRefresh = false;
		this.onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestTeamPointsList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * A null argument is ignored; the list is created lazily on the first non-null page and later
	 * pages are added to its end.
	 */
	public void setmInfoList(List<TeamPointsInfo> recordList) {
		if (recordList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<TeamPointsInfo>();

			}
			mInfoList.addAll(recordList);
		}
	}

	public List<TeamPointsInfo> getmInfoList() {
		return mInfoList;
	}

	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		
		String errorMsg = null;
		// With no error object, the fixed fallback message held in mRequestErrorMsg is shown
		// instead.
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
	public void onRequestListFinish(List<TeamPointsInfo> list, String cursor,
			int size, int totalSize) {
		LoadingView.hideWaiting(mContext);

		// Only when the server reports zero in total and nothing has been loaded yet does the "no
		// records" toast appear.
		if (totalSize == 0 && (mInfoList == null || mInfoList.size() < 1)) {
			ToastUtil.showText(mContext, "暂无记录");
		} else {

			// An empty page during load-more means the end was reached; during refresh it is
			// silent.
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

		// More pages remain while the loaded count is below totalSize: 10 of 24 gives true, 24 of
		// 24 gives false, and a null list gives false.
		this.onRequestFinish(true, (mInfoList != null && mInfoList.size() < totalSize),size);

		// An empty or null cursor leaves the old one in place, so the next load-more resends the
		// previous position.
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
