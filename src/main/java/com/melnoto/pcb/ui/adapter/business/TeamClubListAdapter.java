/*
 * Backs a pull-to-refresh list of teams and clubs for a user and type, which can be filtered by
 * region or location. Requests go through the business logic manager with the inner mDelegate as
 * the callback, and a waiting indicator stays up until that delegate reports success or failure.
 * The delegate merges each page through mModuleIdMap and setmRecordList and reloads the list. It
 * then asks the hosting TeamClubListActivity for team info when the page was requested with cursor
 * "0" or an empty cursor, and finally advances mCursor. insertListData adds a single group at the
 * top, outside that paging flow.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.TeamClubListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.TeamClubListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 球队俱乐部列表适配器
 * 
 */
public class TeamClubListAdapter extends BasePullListAdapter {
	private static final String TAG = "TeamClubListAdapter";	
	protected LayoutInflater inflater;
	protected TeamClubListProtocolExecutor mProtocolExecutor = null;
	protected List<GroupInfo> mRecordList = null;	
	/**
	 * Latest GroupInfo for each id among loaded and inserted rows. It decides which incoming rows
	 * are new and supplies the current object for each id when the list is rebuilt.
	 */
	protected Map<String, GroupInfo> mModuleIdMap = null;
	protected String mRequestErrorMsg = "获取球队/俱乐部失败";
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected int mPosition = 0;
	protected String mUserId = null;
	protected String mType = null;
	/**
	 * When false, requestData sends nothing; the region and location requests set it to true
	 * before loading.
	 */
	protected boolean mIsLoadData = true;
	public TeamClubListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}
	
	public TeamClubListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, 
			boolean isLoad, String userId, String type) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);	
		mIsLoadData = isLoad;
		mUserId = userId;
		mType = type;
		mProtocolExecutor = new TeamClubListProtocolExecutor(mUserId, type);		
	}

	public void requestDataByRegion(String province, String city, String area) {
		mIsLoadData = true;
		// A region-only search passes null latitude and longitude to the same executor setter.
		mProtocolExecutor.setmExecutorParamsByLocation(province, city, area, null, null);
		requestData();
	}
	public void requestDataByLocation(String province, String city, String area, String latitude, String longitude) {
		mIsLoadData = true;
		mProtocolExecutor.setmExecutorParamsByLocation(province, city, area, latitude, longitude);
		requestData();
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;		
		// General ListView optimization code
		final ViewHolderUtil.InfoViewHolder holder;
		if (null == view) {			
			view = inflater.inflate(R.layout.view_row_avater_texttitlerow1_tag, null);		
			holder = new ViewHolderUtil.InfoViewHolder();		
			holder.header = (TextView) view.findViewById(R.id.id_common_header);
			holder.avatar = (ImageView) view.findViewById(R.id.id_common_imageview);
			holder.title = (TextView) view.findViewById(R.id.id_common_text);
			holder.remark = (TextView) view.findViewById(R.id.id_common_text1);
			holder.tag = (TextView) view.findViewById(R.id.id_common_edittext);
			holder.flag = (ImageView) view.findViewById(R.id.id_common_imageview1);			
			holder.flag.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolderUtil.InfoViewHolder) view.getTag();
		}
		Object itemData = getItem(position);
		if (null != itemData && (itemData instanceof GroupInfo)) {
			GroupInfo groupInfo= (GroupInfo)itemData;
			holder.tag.setVisibility(View.GONE);
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl() + groupInfo.getmLogo())
					.fit().transform(new RoundTransformation())
					.into(holder.avatar);
			holder.title.setText(groupInfo.getmName());
			holder.remark.setText(groupInfo.getmAddress());
		} else {
			// Items that are not groups blank every field, so a recycled row keeps nothing from
			// its previous group.
			holder.avatar.setImageBitmap(null);
			holder.tag.setVisibility(View.GONE);
			holder.title.setText(null);
			holder.remark.setText(null);	
			holder.flag.setVisibility(View.GONE);
		}
		return view;
	}
	@Override
	protected List readLocalData() {		
		return mRecordList;
	}
	
	public static class ViewHolder {
        public RelativeLayout reply_layout, zan_layout, cai_layout;
        public TextView name1, name2, date, description2;
        public TextView zanCount, caiCount, description;
        public ImageView avatar, cai, zan, delete;
    }

	@Override
	public void requestData() {		
		// Returns before any state is touched, so the current rows and cursor stay as they are
		// while loading is disabled.
		if (!mIsLoadData) return;
		isBeginRefresh = true;
		mCursor = "0";
		// A refresh starts from cursor "0" with an empty list and map, so only the first page's
		// rows are kept.
		mRecordList = null;	
		mModuleIdMap = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		// Results go to mDelegate, not to this adapter. The waiting indicator shown next is hidden
		// by that delegate's success and error callbacks.
		AppLogicManagerPortal.businessLogicManager().requestTeamClubList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);	
	}
	@Override
	public void requestMoreData() {
		// Unlike requestData, this does not check mIsLoadData, and it reuses the cursor stored
		// from the last result.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);				
		AppLogicManagerPortal.businessLogicManager().requestTeamClubList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);		
	}
	public void requestTeamInfo() {
		// Proceeds only when the cursor is empty, null or "0". Since the delegate calls this
		// before advancing the cursor, "0" means the page just handled was requested as a first
		// page.
		if (!StringUtil.isEmptyOrNull(mCursor) && !"0".equals(mCursor)) return;
		if (mContext instanceof TeamClubListActivity) {
			((TeamClubListActivity)mContext).requestTeamInfo();
		}
	}	
	
	/**
	 * Merges a filtered page: it is prepended on refresh and appended otherwise, then each row
	 * with a mapped id is replaced by the map's object. The map is created here if needed, so the
	 * rebuild never sees a null map.
	 */
	public void setmRecordList(List<GroupInfo> mRecordList) {	
		if (null == mRecordList) return;
		if (null == this.mRecordList) {
			this.mRecordList = new ArrayList<GroupInfo>();
		}
		if (null == mModuleIdMap) {
			mModuleIdMap = new HashMap<String, GroupInfo>();	
		}
		if (isBeginRefresh) {			
			this.mRecordList.addAll(0, mRecordList);
		} else {			
			this.mRecordList.addAll(mRecordList);
		}
		// Example: with rows [X1] from insertListData and a next page [X2, Y1], only Y1 is new and
		// the map holds X2. Appending gives [X1, Y1], and this pass gives [X2, Y1].
		List<GroupInfo> newRecordList = new ArrayList<GroupInfo>();
		for (GroupInfo listInfo : this.mRecordList) {
			if (mModuleIdMap.containsKey(listInfo.getmId())) {
				newRecordList.add(mModuleIdMap.get(listInfo.getmId()));
			} else {
				newRecordList.add(listInfo);
			}
		}
		this.mRecordList = newRecordList;
	}	
	public void setRecordStatus(String recordId, String status) {
		if (null == mRecordList || null == recordId) return;
		for (GroupInfo listInfo : mRecordList) {
			if (recordId.equals(listInfo.getmId())) {
				break;
			}
		}
	}
	
	public List<GroupInfo> getmRecordList() {
		return mRecordList;
	}
	
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);	
		// Same handling as the delegate's error callback, but it reads the fallback message
		// through the getter.
		String errorMsg = (null != error)? error.getmErrorMsg():getmRequestErrorMsg();
		ToastUtil.showText(mContext, errorMsg);
		onRequestFinish(false, false, 0);
	}
	
	/**
	 * Callback for every team-club request. Each of its paths hides the waiting indicator before
	 * finishing the request.
	 */
	IGroupListLogicManagerDelegate mDelegate = new IGroupListLogicManagerDelegate() {	

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);	
			String errorMsg = (null != error)? error.getmErrorMsg():mRequestErrorMsg;
			ToastUtil.showText(mContext, errorMsg);
			onRequestFinish(false, false, 0);
		}

		@Override
		public void onRequestListFinish(List<GroupInfo> recordList, String cursor, int newRecordNo, int totalCount) {
			// The no-records toast appears only when the server total is zero and no rows are
			// held, so a list already filled by earlier pages or insertListData suppresses it.
			if (0 == totalCount && (null == mRecordList || mRecordList.size() < 1)) {			
				ToastUtil.showText(mContext, "暂无记录");	
			} else {
				if (0 != newRecordNo) {
					if (null == mModuleIdMap) {
						mModuleIdMap = new HashMap<String, GroupInfo>();	
					}
					List<GroupInfo> addRecordList = new ArrayList<GroupInfo>();
					// A new id is collected for setmRecordList, while a known id only has its map
					// entry replaced, so its existing row is updated rather than duplicated.
					for (GroupInfo listInfo : recordList) {					
						if (!mModuleIdMap.containsKey(listInfo.getmId())) {
							addRecordList.add(listInfo);
						} else {
							mModuleIdMap.remove(listInfo.getmId());
						}	
						mModuleIdMap.put(listInfo.getmId(), listInfo);	
					}
					// If a next-page load brings nothing new, the toast is shown; a refresh stays
					// silent.
					if (addRecordList.size() < 1) {
						if (!isBeginRefresh) {						
							ToastUtil.showText(mContext, "已是最新记录");	
						}					
					} else {
						setmRecordList(addRecordList);
					}
				} else {
					if (!isBeginRefresh) {						
						ToastUtil.showText(mContext, "已是最新记录");	
					}				
				}
			}
			reloadData();	
			LoadingView.hideWaiting(mContext);	
			// Runs before mCursor is updated, so requestTeamInfo still sees the cursor this page
			// was requested with.
			requestTeamInfo();
			// More pages remain while fewer rows are held than the server total, for example 20 of
			// 45. A null list reports none.
			onRequestFinish(true, null != mRecordList && mRecordList.size() < totalCount, newRecordNo);
			// Only a non-empty cursor is replaced, so once the server returns an empty one it
			// stays empty until requestData resets it to "0".
			if (!StringUtil.isEmptyOrNull(mCursor)) {
				mCursor = cursor;
			}
		}
		@Override
		public void onRequestFail(BaseError error) {
			// Failures take the same path as common errors, including hiding the waiting
			// indicator.
			onLogicManagerCommonError(error);			
		}		
	};
	
	/**
	 * Puts one group at the top and registers its id, so a later next-page result with the same id
	 * updates that row instead of adding a second one. A null info is ignored.
	 */
	public void insertListData(GroupInfo info) {
		if (null == info) {
			return;
		}
		if (null == mRecordList) {
			mRecordList = new ArrayList<GroupInfo>();
		}
		if (null == mModuleIdMap) {
			mModuleIdMap = new HashMap<String, GroupInfo>();	
		}
		mRecordList.add(0, info);
		mModuleIdMap.put(info.getmId(), info);
		reloadData();
	}

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	/**
	 * Replaces the toast text used when an error arrives without its own message.
	 */
	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
}
