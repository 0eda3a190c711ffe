/*
 * Searches contacts by keyword and shows the matches as avatar-and-nickname rows, acting as its
 * own logic-manager delegate. search trims the keyword and calls requestData. With an empty
 * keyword, requestData clears the list without sending a request; otherwise it restarts from
 * cursor "0", and requestMoreData continues from the saved cursor. Each reply goes through
 * onRequestListFinish, which uses mModuleIdMap to keep one row per contact id, adds unseen
 * contacts to mRecordList and gives rows already shown the newest data before reloading the view.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ContactListSearchProtocolExecutor;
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

/**
 * @file : SearchContactListActivityAdapter.java
 * @describe: 好友搜索
 * 
 */

public class SearchContactListActivityAdapter extends BasePullListAdapter
		implements IContactListLogicManagerDelegate {

	private static final String TAG = "SearchContactListActivityAdapter";

	private ContactListSearchProtocolExecutor mProtocolExecutor = null;

	// 查询的数据
	protected List<ContactInfo> mRecordList = null;
	/**
	 * Latest ContactInfo received for each contact id since the last requestData; it decides which
	 * replied items are new rows and supplies current data for rows already shown.
	 */
	protected Map<String, ContactInfo> mModuleIdMap = null;

	/**
	 * Decides where setmRecordList puts new rows (at the front on refresh, at the end on
	 * load-more) and whether the end-of-list toast appears.
	 */
	protected boolean isBeginRefresh = true;// 是否下拉刷新

	protected String mCursor = "0";
	protected String mId = null;
	protected String mContactId = null;

	protected String mKeyword = null;

	private Button mClickButton = null;// 当前执行加入请求的button
	private String mRequestErrorMsg = "搜索球队失败";

	protected LayoutInflater inflater;

	/**
	 * 构造器
	 */
	public SearchContactListActivityAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	public SearchContactListActivityAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String id) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mId = id;

		mProtocolExecutor = new ContactListSearchProtocolExecutor(mId);
	}

	// row bind
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil.SearchBarViewHolder holder = null;
		if (convertView == null) {
			convertView = (View) inflater.inflate(
					R.layout.view_row_avater_texttitle, null);
			holder = new ViewHolderUtil.SearchBarViewHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.id_common_layout);
			// The row background is cleared once, when the row is inflated, and recycled rows keep
			// it cleared.
			holder.layout.setBackgroundResource(0);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.id_common_imageview);
			holder.name = (TextView) convertView
					.findViewById(R.id.id_common_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderUtil.SearchBarViewHolder) convertView.getTag();
		}

		Object item = getItem(position);
		if (item != null && item instanceof ContactInfo) {
			ContactInfo data = (ContactInfo) item;

			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl() + data.getmLogo())
					.fit().transform(new RoundTransformation())
					.into(holder.avatar);

			holder.name.setText(data.getmNickName());

		} else {
			// Items that are not a ContactInfo show the default header icon and no name.
			Picasso.with(mContext).load(R.drawable.icon_header)
					.into(holder.avatar);
			holder.name.setText(null);
		}
		return convertView;
	}

	/**
	 * 添加完成，将button置灰，点不了
	 */
	public void addComplete() {
		// Marks the current button as added: gray and no longer clickable.
		mClickButton.setText("已添加");
		mClickButton.setBackgroundResource(R.drawable.button_radius_gray);
		mClickButton.setClickable(false);
	}

	@Override
	protected List readLocalData() {
		return mRecordList;
	}

	/**
	 * 搜索
	 * 
	 * @param keyword
	 */

	public void search(CharSequence keyword) {
		// A null keyword stays null and a whitespace-only keyword becomes empty; requestData
		// treats both as no search.
		mKeyword = keyword == null ? null : keyword.toString().trim();
		requestData();
	}

	@Override
	public void requestData() {
		// Without a keyword no request is sent: the list and id map are cleared, the view is
		// reloaded, and the request is finished as successful with no more data.
		if (StringUtil.isEmptyOrNull(mKeyword)) {
			// 关键词为空，直接不请求，置为空数据
			mRecordList = null;
			mModuleIdMap = null;
			reloadData();
			onRequestFinish(true, false, 0);
		} else {
			// A new search discards earlier results and the id map, so paging restarts from cursor
			// "0" and no earlier contact counts as already seen.
			isBeginRefresh = true;
			mCursor = "0";
			mRecordList = null;
			mModuleIdMap = null;
			onRequestBegin(true); // 显示刷新
			mProtocolExecutor.setmExecutorParams(mId, mKeyword, mCursor);
			AppLogicManagerPortal.businessLogicManager()
					.requestContactListSearch(mProtocolExecutor, this);
		}
	}

	@Override
	public void requestMoreData() {
		if (StringUtil.isEmptyOrNull(mKeyword)) {
			// 关键词为空，直接不请求，置为空数据
			mRecordList = null;
			mModuleIdMap = null;
			reloadData();
			onRequestFinish(true, false, 0);
		} else {
			isBeginRefresh = false;
			onRequestBegin(false);
			// Only the cursor is set for load-more; rows and the id map are kept, so later pages
			// are checked against everything already shown.
			mProtocolExecutor.setmExecutorParams(mCursor);
			AppLogicManagerPortal.businessLogicManager()
					.requestContactListSearch(mProtocolExecutor, this);
		}
	}

	/**
	 * Requires mModuleIdMap to be non-null; onRequestListFinish creates it before calling here.
	 * After the new rows are inserted, each row whose id is in the map is swapped for that entry.
	 * For example, with rows A and B shown, a load-more returning B2 and C adds C at the end and
	 * replaces B with B2, giving A, B2, C.
	 */
	public void setmRecordList(List<ContactInfo> recordList) {
		if (recordList != null) {
			if (mRecordList == null) {
				mRecordList = new ArrayList<ContactInfo>();
			}

			if (isBeginRefresh) {
				// 下拉刷新插入在前面
				mRecordList.addAll(0, recordList);
			} else {
				//下面
				mRecordList.addAll(recordList);
			}

			List<ContactInfo> list = new ArrayList<ContactInfo>();
			for (ContactInfo listInfo : mRecordList) {
				if (mModuleIdMap.containsKey(listInfo.getmId())) {
					list.add(mModuleIdMap.get(listInfo.getmId()));
				} else {
					list.add(listInfo);
				}
			}
			mRecordList = list;
		}
	}

	/**
	 * 设置联系人状态显示
	 * 
	 * @param id
	 * @param status
	 */
	public void setRecordStatus(String id, String status) {
		if (mRecordList != null && id != null) {
			for (ContactInfo listInfo : mRecordList) {
				if (id.equals(listInfo.getmId())) {
				}
			}

		}
	}

	public void updateRowView(String id, String address, String longitude,
			String latitude, String click_type) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		// mRecordList must be non-null here. Rows whose id equals the given id are removed and the
		// rest keep their order; the view is then reloaded and the list is left open for more
		// data.
		for (ContactInfo listInfo : mRecordList) {
			if (!listInfo.getmId().equals(id)) {
				list.add(listInfo);
			}
		}
		mRecordList = list;
		onRequestBegin(false);
		reloadData();
		onRequestFinish(true, true, 0);
	}

	public List<ContactInfo> getmRecordList() {
		return mRecordList;
	}

	// ////////////////////// 服务接口回调 BEGIN //////////////////
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		// The fallback goes through the getter, so a message set with setmRequestErrorMsg replaces
		// the default.
		String msg = (error != null ? error.getmErrorMsg() : getmRequestErrorMsg());
		ToastUtil.showText(mContext, msg);
		onRequestFinish(false, false, 0);
	}

	@Override
	public void onRequestListFinish(String cursor, int newCount,
			int totalCount, List list) {
		// A reply with totalCount 0 adds nothing and leaves the current rows; the view is still
		// reloaded, and paging closes because no size is below 0.
		if (totalCount != 0) {
			if (newCount == 0) {
				// 刷新为0条
				if (!isBeginRefresh) {
					// 往下拉
					ToastUtil.showText(mContext, "已是底部");
				}
			} else {
				if (mModuleIdMap == null) {
					mModuleIdMap = new HashMap<String, ContactInfo>();
				}

				List<ContactInfo> tlist = new ArrayList<ContactInfo>();
				for (Object object : list) {
					ContactInfo info = (ContactInfo) object;
					// An id already in the map is not added as a row again, but its map entry is
					// replaced by this newer object; every replied item ends up in the map.
					if (!mModuleIdMap.containsKey(info.getmId())) {
						tlist.add((ContactInfo) object);
					} else {
						mModuleIdMap.remove(info.getmId());
					}
					mModuleIdMap.put(info.getmId(), info);
				}

				// If every item in the page was already seen, nothing is added, and on load-more
				// the same end-of-list toast appears as for an empty page.
				if (tlist.size() < 1) {
					if (!isBeginRefresh) {
						ToastUtil.showText(mContext, "已是底部");
					}
				} else {
					// 添加新数据
					setmRecordList(tlist);
				}
			}
		}

		reloadData();
		// More data is offered while the deduplicated row count is below totalCount; e.g. with
		// totalCount 30, two pages of 10 that share 2 ids leave 18 rows, so more is still offered.
		onRequestFinish(true, mRecordList != null
				&& mRecordList.size() < totalCount, newCount);// 判断是否有更多数据
		// The reply's cursor is stored only while the current cursor is non-empty; the check is on
		// mCursor, not on cursor.
		if (!StringUtil.isEmptyOrNull(mCursor)) {
			mCursor = cursor;// 重置cursor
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
