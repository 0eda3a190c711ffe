/*
 * Backs a pull-to-refresh list of groups found by keyword search, sending each search to the
 * business logic manager and getting the results back on this adapter as the group-list delegate.
 * search trims the text and calls requestData, which resets the cursor, list and id map before
 * asking for the first page, while requestMoreData reuses the stored cursor for the next page.
 * onRequestListFinish filters incoming groups against mModuleIdMap, merges the new ones through
 * setmRecordList, reloads the view and then advances the cursor. getView draws each GroupInfo as
 * an avatar row with its name and address.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.GroupListSearchProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGroupListActivityAdapter extends BasePullListAdapter 
								implements IGroupListLogicManagerDelegate{
	private static final String TAG = "TaskListActivityAdapter";	
	protected LayoutInflater inflater;
	/**
	 * Reused for every page: requestData sets all of its parameters, while requestMoreData passes
	 * only the cursor.
	 */
	private GroupListSearchProtocolExecutor mProtocolExecutor = null;	
	protected List<GroupInfo> mRecordList = null;	
	/**
	 * Latest GroupInfo for each id across the loaded pages. It decides which incoming rows are new
	 * and supplies the newest object when setmRecordList rebuilds the list. It is cleared together
	 * with mRecordList whenever a new search starts.
	 */
	protected Map<String, GroupInfo> mModuleIdMap = null;
	/**
	 * True for a first-page search and false for a next-page load. It chooses prepend or append in
	 * setmRecordList and decides whether the end-of-list toast is shown.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * Paging cursor sent with each request. It is reset to "0" for a new search and replaced by
	 * the server cursor after each result while it is non-empty.
	 */
	protected String mCursor = "0";
	protected String mId = null;
	protected String mGroupId = null;
	protected String mGroupType = null;
	protected String mKeyword = null;
	private Button mClickButton = null;
	private String mRequestErrorMsg = "搜索球队失败";

	public SearchGroupListActivityAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}
	
	public SearchGroupListActivityAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String id, String type) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);	
		mId = id;
		mGroupType = type;
		mProtocolExecutor = new GroupListSearchProtocolExecutor(mId, mGroupType);		
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// Recycles convertView: a row is inflated and its holder stored as the tag only when there
		// is nothing to reuse.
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
			// The logo path is appended to the configured API base URL, then fit() scales it to
			// the avatar view and RoundTransformation rounds it.
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl() + groupInfo.getmLogo())
					.fit().transform(new RoundTransformation())
					.into(holder.avatar);
			holder.title.setText(groupInfo.getmName());
			holder.remark.setText(groupInfo.getmAddress());
		} else {
			// Items that are not groups blank every field, so a recycled row does not keep the
			// previous group's image or text.
			holder.avatar.setImageBitmap(null);
			holder.tag.setVisibility(View.GONE);
			holder.title.setText(null);
			holder.remark.setText(null);	
			holder.flag.setVisibility(View.GONE);
		}
		return view;
	}

	public void addComplete() {
		mClickButton.setText("已添加");
		mClickButton.setBackgroundResource(R.drawable.button_radius_gray);
		mClickButton.setClickable(false);
	}

	@Override
	protected List readLocalData() {		
		return mRecordList;
	}
	public void search(CharSequence searchText) {
		// A null text becomes a null keyword, and text of only whitespace trims to empty, so
		// requestData treats both as an empty search.
		mKeyword = (null == searchText ? null : searchText.toString().trim());
		requestData();
	}	

	@Override
	public void requestData() {		
		// With no keyword nothing is sent. The list is emptied and the request is closed with the
		// success flag a finished search uses, no more pages and zero new rows.
		if (StringUtil.isEmptyOrNull(mKeyword)) {
			mRecordList = null;
			mModuleIdMap = null;
			reloadData();
			onRequestFinish(true, false, 0);
			return;
		}
		// A new search starts from cursor "0" with an empty list and id map, so results from an
		// earlier keyword never merge into this one.
		isBeginRefresh = true;
		mCursor = "0";
		mRecordList = null;	
		mModuleIdMap = null;
		onRequestBegin(true);		
		mProtocolExecutor.setmExecutorParams(mId, mGroupType, mKeyword, mCursor);					
		AppLogicManagerPortal.businessLogicManager().requestTeamListSearch(mProtocolExecutor, this);
	}
	@Override
	public void requestMoreData() {		
		if (StringUtil.isEmptyOrNull(mKeyword)) {
			mRecordList = null;	
			mModuleIdMap = null;
			reloadData();
			onRequestFinish(true, false, 0);
			return;
		}
		isBeginRefresh = false;
		onRequestBegin(false);
		// Only the cursor from the previous result is passed here; the other parameters were given
		// by the last requestData call.
		mProtocolExecutor.setmExecutorParams(mCursor);					
		AppLogicManagerPortal.businessLogicManager().requestTeamListSearch(mProtocolExecutor, this);		
	}
	/**
	 * Merges an already-filtered page: a first-page result goes to the front and a next page to
	 * the end, then each row whose id is in mModuleIdMap is replaced by the map's object. The map
	 * must be non-null here; onRequestListFinish creates it before calling.
	 */
	public void setmRecordList(List<GroupInfo> mRecordList) {	
		if (null == mRecordList) return;
		if (null == this.mRecordList) {
			this.mRecordList = new ArrayList<GroupInfo>();
		}
		if (isBeginRefresh) {			
			this.mRecordList.addAll(0, mRecordList);
		} else {			
			this.mRecordList.addAll(mRecordList);
		}
		// Example: rows [A1, B1] and an incoming page [B2, C1] give addRecordList [C1] and map
		// {A:A1, B:B2, C:C1}. Appending yields [A1, B1, C1], and this pass turns it into [A1, B2,
		// C1].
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
	/**
	 * Removes every row whose id equals recordId, then redraws the list, wrapping the reload in
	 * onRequestBegin and onRequestFinish.
	 */
	public void updateRowView(String recordId, String status, String longitude, String latitude, String distance) {
		List<GroupInfo> newRecordList = new ArrayList<GroupInfo>();
		for (GroupInfo listInfo : mRecordList) {
			if (!listInfo.getmId().equals(recordId)) {
				newRecordList.add(listInfo);
			}
		}
		mRecordList = newRecordList;
		onRequestBegin(false);
		reloadData();
		onRequestFinish(true, true, 0);
	}
	public List<GroupInfo> getmRecordList() {
		return mRecordList;
	}
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		// Falls back to the configurable mRequestErrorMsg when no error object is given.
		String errorMsg = ((null != error)? error.getmErrorMsg():getmRequestErrorMsg());
		ToastUtil.showText(mContext, errorMsg);
		onRequestFinish(false, false, 0);
	}
	@Override
	public void onRequestListFinish(List<GroupInfo> recordList, String cursor, int newRecordNo, int totalCount) {
		if (0 == totalCount) {			
			ToastUtil.showText(mContext, "暂无记录");	
		} else {
			if (0 != newRecordNo) {
				if (null == mModuleIdMap) {
					mModuleIdMap = new HashMap<String, GroupInfo>();	
				}
				List<GroupInfo> addRecordList = new ArrayList<GroupInfo>();
				// A new id is collected for setmRecordList, while a known id only has its map
				// entry replaced, so its row is refreshed rather than duplicated. When one page
				// holds two rows with the same id, the first becomes the row and the second
				// becomes its content.
				for (GroupInfo listInfo : recordList) {					
					if (!mModuleIdMap.containsKey(listInfo.getmId())) {
						addRecordList.add(listInfo);
					} else {
						mModuleIdMap.remove(listInfo.getmId());
					}	
					mModuleIdMap.put(listInfo.getmId(), listInfo);	
				}
				// If a next-page load brings nothing new, the end-of-list toast is shown; a
				// first-page search stays silent.
				if (addRecordList.size() < 1) {
					if (!isBeginRefresh) {						
						ToastUtil.showText(mContext, "已是底部");	
					}					
				} else {
					setmRecordList(addRecordList);
				}
			} else {
				if (!isBeginRefresh) {					
					ToastUtil.showText(mContext, "已是底部");	
				}				
			}
		}
		reloadData();		
		// More pages remain while fewer rows are held than the server total. For example, 20 rows
		// of 45 gives true, and a null list gives false.
		boolean hasMore = mRecordList != null && mRecordList.size() < totalCount;
		onRequestFinish(true, hasMore, newRecordNo);
		// The cursor advances after onRequestFinish, and only while the current one is non-empty.
		// Once the server returns an empty cursor it stays empty until requestData resets it to
		// "0".
		if (!StringUtil.isEmptyOrNull(mCursor)) {
			mCursor = cursor;
		}	
	}
	
	@Override
	public void onRequestFail(BaseError error) {
		// Failures take the same path as common errors: a toast, then an unsuccessful finish.
		onLogicManagerCommonError(error);		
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
