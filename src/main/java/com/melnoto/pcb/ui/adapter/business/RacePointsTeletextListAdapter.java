/*
 * Backs a pull-to-refresh list of race information items for one race, fetched page by page
 * through the business logic manager. requestData and requestMoreData send the current cursor
 * through one shared protocol executor, and the manager answers through onRequestListFinish or the
 * error callbacks on this object. onRequestListFinish merges each page into mInfoList, keyed by
 * item id in mModuleIdMap, so a repeated id replaces the earlier row instead of adding a
 * duplicate. It then refreshes the base list and reports whether more rows remain. getView binds
 * each item's image, subject, content and view count into a recycled row.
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
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IInfomationListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RacePointsTeletextListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RacePointsTeletextListAdapter extends BasePullListAdapter implements IInfomationListLogicManagerDelegate {

    /**
     * Set only by the four-argument constructor; getView inflates rows with it.
     */
    protected LayoutInflater                inflater;

    /**
     * Carries the user id, race id and page cursor for every list request; one instance is reused
     * for refreshes and for further pages.
     */
    protected RacePointsTeletextListProtocolExecutor    mProtocolExecutor   = null;
    /**
     * Rows in display order, built up across pages; null until the first non-empty page arrives.
     */
    protected List<InfomationInfo>          mInfoList       = null;
    /**
     * Newest copy of each item keyed by id, across all pages since the last refresh; used to spot
     * repeated ids and to swap in their latest version.
     */
    protected Map<String, InfomationInfo>   mModuleIdMap    = null;

    protected boolean   isBeginRefresh  = true; // 是否是刷新数据
    /**
     * Cursor sent with the next request; "0" asks for the first page.
     */
    protected String    mCursor         = "0";
    protected String    mUserId         = null;
    protected String    mRaceId         = null;
    protected String    mInfoId         = null;
    protected boolean   mIsOwner        = false;

    /**
     * Toast text for an error that arrives without its own message; can be replaced through
     * setmRequestErrorMsg.
     */
    private String    mRequestErrorMsg = "获取相册失败";

    public RacePointsTeletextListAdapter(Context context, IBasePullListAdapterDelegate adapterDelegate) {
        super(context, adapterDelegate);
    }

    /**
     * The requesting user is the login id read from persisted properties, not a parameter.
     */
    public RacePointsTeletextListAdapter(Context context, IBasePullListAdapterDelegate adapterDelegate, String raceId, boolean isOwner) {
        super(context, adapterDelegate);
        inflater = LayoutInflater.from(context);
        mUserId = PropertyPersistanceUtil.getLoginId();
        mRaceId = raceId;
        mIsOwner = isOwner;
        mProtocolExecutor = new RacePointsTeletextListProtocolExecutor(mUserId, mRaceId);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder = null;
		// Inflates the row and looks up its four child views only for a new row; recycled rows
		// reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.view_row_thumb_texttitlerow1_text, null);
			viewHolder = new ViewHolder();
			viewHolder.pic = (ImageView) convertView
					.findViewById(R.id.id_common_imageview);
			viewHolder.subject = (TextView) convertView
					.findViewById(R.id.id_common_text);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.id_common_text1);
			viewHolder.remark = (TextView) convertView
					.findViewById(R.id.id_common_edittext);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
        Object obj = getItem(position);
        if (obj != null && obj instanceof InfomationInfo) {
        	InfomationInfo info = (InfomationInfo) obj;
        	// Image paths are relative, so the configured web base URL is prefixed before Picasso
        	// loads the result into the row.
        	Picasso.with(mContext).load(DefaultConfigUtil.getConfigWebUrl() + info.getmImage()).into(viewHolder.pic);
            viewHolder.subject.setText(info.getmSubject());
            viewHolder.content.setText(TextViewUtils.replaceStrToEnter(info.getmContent()));
            viewHolder.remark.setText(info.getmViewCount());
        }
        else{
        	// Clears every field so a recycled row never shows a previous item's data.
        	viewHolder.pic.setImageBitmap(null);
            viewHolder.subject.setText(null);
            viewHolder.content.setText(null);
            viewHolder.remark.setText(null);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView pic;
        public TextView subject;
        public TextView content;
        public TextView remark;
    }

    // ----------------------- 数据加载，更新更多 ---------------------//
    @Override
    protected List readLocalData() {
        // The base class reads its rows from here; this is null before any page is loaded or right
        // after requestData clears it.
        return mInfoList;
    }

    @Override
    public void requestData() {
        // A refresh restarts from cursor "0" and drops the list and the id map, so the reply
        // rebuilds both. isBeginRefresh also suppresses the 已是最新数据 toast.
        isBeginRefresh = true;
        mCursor = "0";
        mInfoList = null;
        mModuleIdMap = null;

        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestRacePointsTeletextList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, mContext);
    }

    @Override
    public void requestMoreData() {
        // Keeps the cursor, list and id map, so the next page is merged onto the rows already
        // shown.
        isBeginRefresh = false;
        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestRacePointsTeletextList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, mContext);
    }

    /**
     * Appends the new page, then rebuilds the list so that any id found in mModuleIdMap takes its
     * mapped, newest copy. Example: rows [A, B] plus a page [B', C] leave recordList as [C] with B
     * mapped to B', and the list becomes [A, B', C]. mModuleIdMap must already exist, as
     * onRequestListFinish ensures before calling.
     */
    public void setmInfoList(List<InfomationInfo> recordList) {

        if (recordList != null) {
            if (mInfoList == null) {
                mInfoList = new ArrayList<InfomationInfo>();
            }
            mInfoList.addAll(recordList);

            List<InfomationInfo> newRecordList = new ArrayList<InfomationInfo>();
            for (InfomationInfo listInfo : mInfoList) {
                if (mModuleIdMap.containsKey(listInfo.getmId())) {
                    newRecordList.add(mModuleIdMap.get(listInfo.getmId()));
                }
                else {
                    newRecordList.add(listInfo);
                }
            }

            mInfoList = newRecordList;
        }
    }

    public List<InfomationInfo> getmInfoList() {
        return mInfoList;
    }

    /**
     * Forwards update results to the handleUpdateSuccess and handleUpdateError hooks. A failure
     * goes through this delegate's own onLogicManagerCommonError, not the adapter's.
     */
    IUpdateResultLogicManagerDelegate mUpdateDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onRequestSuccess() {
            handleUpdateSuccess();
        }

        @Override
        public void onRequestSuccess(String message) {
        }

        @Override
        public void onRequestFail(final BaseError error) {
            onLogicManagerCommonError(error);
        }

        @Override
        public void onLogicManagerCommonError(final BaseError error) {
            handleUpdateError(error);
        }
    };

    /**
     * Empty hooks that subclasses override to react to update results from mUpdateDelegate.
     */
    protected void handleUpdateSuccess() {
    }

    protected void handleUpdateError(BaseError error) {
    }

    @Override
    public void onLogicManagerCommonError(BaseError error) {
        // Ends a failed load: hides the spinner, toasts the error's message (or mRequestErrorMsg
        // when error is null), then reports failure with no more rows and a count of 0.
        LoadingView.hideWaiting(mContext);
        String message = "";
        if (error != null) {
            message = error.getmErrorMsg();
        }
        else {
          message = getmRequestErrorMsg();
        }
        ToastUtil.showText(mContext, message);
        onRequestFinish(false, false, 0);
    }

    @Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);

	}

    @Override
	public void onRequestListFinish(List<InfomationInfo> infoList, String nextCursor, int rowCount,
			int totalRowCount) {
		// There are three cases. A server total of 0 shows the 暂无记录 toast and leaves the list as
		// it is. A non-empty page is merged. An empty page on a load-more means nothing new.
		if (totalRowCount == 0) {
            ToastUtil.showText(mContext, "暂无记录");
        }
        else if (rowCount != 0) {

            if (mModuleIdMap == null) {
                mModuleIdMap = new HashMap<String, InfomationInfo>();
            }
            List<InfomationInfo> recordList = new ArrayList<InfomationInfo>();
            // Only ids not seen before go into recordList, but the map always ends up holding the
            // newest copy of each id, which setmInfoList later swaps into existing rows.
            for (InfomationInfo listInfo : infoList) {
                if (!mModuleIdMap.containsKey(listInfo.getmId())) {
                    recordList.add(listInfo);
                }
                else {
                    mModuleIdMap.remove(listInfo.getmId());
                }
                mModuleIdMap.put(listInfo.getmId(), listInfo);
            }
            // A page made only of known ids adds no rows; on a load-more this shows the 已是最新数据
            // toast.
            if (recordList.size() < 1) {
                if (!isBeginRefresh) {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            }
            else{
            	setmInfoList(recordList);
            }
        }
        else {
            if (!isBeginRefresh) {
                ToastUtil.showText(mContext, "已是最新数据");
            }
        }

        reloadData();
        LoadingView.hideWaiting(mContext);
        // More rows remain while the list is shorter than the server total: 20 loaded of 45
        // reports more, 45 of 45 does not.
        onRequestFinish(true, (mInfoList != null && mInfoList.size() < totalRowCount), rowCount);
        // Stores the server's cursor for the next requestMoreData only while the current cursor is
        // non-empty.
        if (!StringUtil.isEmptyOrNull(mCursor)) {
            mCursor = nextCursor;
        }
	}

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}

}
