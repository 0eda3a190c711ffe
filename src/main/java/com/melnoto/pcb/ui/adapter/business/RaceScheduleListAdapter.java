/*
 * Backs a pull-to-refresh list of match schedule rows for one user and race, paging through the
 * business logic manager with a cursor. requestData restarts from the first page and
 * requestMoreData continues from the stored cursor. Replies arrive in onRequestListFinish, which
 * merges each page by id through mModuleIdMap, refreshes the base list and reports whether more
 * rows remain. getView draws both teams' logos, names and scores plus the status and time, and
 * shows a date header above a row whenever its formatted start time differs from the row before.
 * deleteRowData and updatemInfo let callers edit single rows and redraw.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceScheduleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.RaceScheduleListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceScheduleListAdapter extends BasePullListAdapter implements IRaceScheduleListLogicManagerDelegate {

    /**
     * Set only by the four-argument constructor; getView inflates rows with it.
     */
    protected LayoutInflater inflater;
    private static final String TAG = "RaceScheduleListAdapter";

    /**
     * Holds the user id, race id and page cursor for every list request; one instance is reused
     * for all pages.
     */
    protected RaceScheduleListProtocolExecutor mProtocolExecutor = null;
    /**
     * Rows in display order across all pages since the last refresh; null until a non-empty page
     * arrives.
     */
    protected List<RaceScheduleInfo> mInfoList = null;
    /**
     * Newest copy of each item keyed by id, so a repeated id in a later page updates its row
     * instead of adding a new one.
     */
    protected Map<String, RaceScheduleInfo> mModuleIdMap = null;

    protected boolean isBeginRefresh = true; // 是否是刷新数据
    protected String mCursor = "0";
    protected String mUserId = null;
    protected String mRaceId = null;
    protected String mInfoId = null;

    /**
     * Start-time label of the row above the one being bound. getView sets it, then compares
     * against it to decide whether to show a header, and readLocalData clears it.
     */
    private String mInitialLetter = null;

    /**
     * Fallback toast text when an error carries no message of its own.
     */
    private String mRequestErrorMsg = "获取赛程失败";

    public RaceScheduleListAdapter(Context context, IBasePullListAdapterDelegate adapterDelegate) {
        super(context, adapterDelegate);
    }

    /**
     * Unlike the two-argument form, this prepares the inflater and the protocol executor that
     * getView and the request methods use.
     */
    public RaceScheduleListAdapter(Context context, IBasePullListAdapterDelegate adapterDelegate, String userId, String raceId) {
        super(context, adapterDelegate);
        inflater = LayoutInflater.from(context);
        mUserId = userId;
        mRaceId = raceId;
        mProtocolExecutor = new RaceScheduleListProtocolExecutor(mUserId, mRaceId);
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Looks up the ten child views once per new row and caches them in the tag, so recycled
		// rows skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_schedule, null);
			viewHolder = new ViewHolder();
			viewHolder.header = (LinearLayout) convertView.findViewById(R.id.id_common_header);
			viewHolder.headerText = (TextView) convertView.findViewById(R.id.id_common_header_text1);
			viewHolder.teamAvater1 = (ImageView) convertView.findViewById(R.id.id_common_imageview31);
			viewHolder.teamName1 = (TextView) convertView.findViewById(R.id.id_common_text31);
			viewHolder.teamScore1 = (TextView) convertView.findViewById(R.id.id_common_text51);
			viewHolder.teamAvater2 = (ImageView) convertView.findViewById(R.id.id_common_imageview41);
			viewHolder.teamName2 = (TextView) convertView.findViewById(R.id.id_common_text41);
			viewHolder.teamScore2 = (TextView) convertView.findViewById(R.id.id_common_text52);
			viewHolder.startStatus = (TextView) convertView.findViewById(R.id.id_common_text53);
			viewHolder.startTime = (TextView) convertView.findViewById(R.id.id_common_text54);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Object obj = getItem(position);
		if (obj != null && obj instanceof RaceScheduleInfo) {
			RaceScheduleInfo info = (RaceScheduleInfo) obj;
			// A header is shown when there is no previous row, or when this row's formatted
			// start time differs from the previous row's.
			Object prev = position > 0 ? getItem(position - 1) : null;
			// The label comes from the row above rather than the last row bound, so the outcome is
			// the same whichever way the list scrolls. Example: labels 03-01, 03-01, 03-02 put
			// headers on rows 0 and 2 only.
			mInitialLetter = prev instanceof RaceScheduleInfo ? ((RaceScheduleInfo) prev).getmStartTimeFormat() : null;
			if (StringUtil.isEmptyOrNull(mInitialLetter) || !(mInitialLetter.equals(info.getmStartTimeFormat()))) {
				viewHolder.header.setVisibility(View.VISIBLE);
				viewHolder.headerText.setText(info.getmStartTimeFormat());
			} else {
				viewHolder.header.setVisibility(View.GONE);
			}
			mInitialLetter = info.getmStartTimeFormat();
			// Each logo URL is the configured API base URL plus the item's logo path, scaled to
			// fit the view and shaped by RoundTransformation.
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmTeamLogo1())
					.fit().transform(new RoundTransformation()).into(viewHolder.teamAvater1);
			viewHolder.teamName1.setText(info.getmTeamName1());
			viewHolder.teamScore1.setText(info.getmScore1());
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmTeamLogo2())
					.fit().transform(new RoundTransformation()).into(viewHolder.teamAvater2);
			viewHolder.teamName2.setText(info.getmTeamName2());
			viewHolder.teamScore2.setText(info.getmScore2());
			viewHolder.startTime.setText(info.getmStartTime());
			// UIDisplayUtil chooses the status text from the item's status value.
			UIDisplayUtil.getInstance().setmRaceScheduleStatusText(mContext, viewHolder.startStatus, info.getmStatus());

		} else {
			// Items that are not schedule rows get the default avatar and empty text, so recycled
			// rows do not keep the team data of an earlier row.
			viewHolder.teamAvater1.setImageResource(R.drawable.icon_header);
			viewHolder.teamAvater2.setImageResource(R.drawable.icon_header);
			viewHolder.teamName1.setText("");
			viewHolder.teamName2.setText("");
			viewHolder.teamScore1.setText("");
			viewHolder.teamScore2.setText("");
			viewHolder.startTime.setText("");
		}
		return convertView;
	}

    public void deleteRowData(int pos) {
        // Removes a row only when pos is below the list size, then redraws; a null list leaves
        // everything unchanged.
        if (mInfoList != null && mInfoList.size() >= pos + 1) {
            mInfoList.remove(pos);
            reloadData();
        }
    }

    // ----------------------- 数据加载，更新更多 ---------------------//
    @Override
    protected List readLocalData() {
        // Resets the header label before the base class re-reads the rows. The list returned is
        // null before the first page or right after requestData.
        mInitialLetter = null;
        return mInfoList;
    }

    @Override
    public void requestData() {
        // A refresh restarts from cursor "0" and drops the rows and the id map so the reply
        // rebuilds them. isBeginRefresh suppresses the 已是最新数据 toast.
        isBeginRefresh = true;
        mCursor = "0";
        mInfoList = null;
        mModuleIdMap = null;

        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestRaceScheduleList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, mContext);
    }

    @Override
    public void requestMoreData() {
        // Keeps the cursor, rows and id map, so the next page merges onto what is already shown.
        isBeginRefresh = false;
        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestRaceScheduleList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, mContext);
    }
    
    public void updatemInfo(int pos, RaceScheduleInfo info) {
    	// Replaces one row in place and redraws. It needs a non-null info with a non-empty id and
    	// 0 <= pos < size, and expects the list to be loaded already.
    	if (info != null && !StringUtil.isEmptyOrNull(info.getmId()) && pos >= 0 && pos < mInfoList.size()) {
    		mInfoList.set(pos, info);
    		reloadData();
    	}
    }

    /**
     * Appends the page, then rebuilds the list so that every id found in mModuleIdMap uses its
     * mapped copy. Example: rows [A, B] plus a page [B', C] give recordList [C] with B mapped to
     * B', and the list becomes [A, B', C]. mModuleIdMap must be non-null, which
     * onRequestListFinish ensures before calling.
     */
    public void setmInfoList(List<RaceScheduleInfo> recordList) {

        if (recordList != null) {
            if (mInfoList == null) {
                mInfoList = new ArrayList<RaceScheduleInfo>();
            }
            mInfoList.addAll(recordList);

            List<RaceScheduleInfo> newRecordList = new ArrayList<RaceScheduleInfo>();
            for (RaceScheduleInfo listInfo : mInfoList) {
                if (mModuleIdMap.containsKey(listInfo.getmId())) {
                    newRecordList.add(mModuleIdMap.get(listInfo.getmId()));
                } else {
                    newRecordList.add(listInfo);
                }
            }

            mInfoList = newRecordList;
        }
    }

    public List<RaceScheduleInfo> getmInfoList() {
        return mInfoList;
    }

    @Override
    public void onLogicManagerCommonError(BaseError error) {
        // Ends a failed load: hides the spinner, toasts the error's own message (or
        // mRequestErrorMsg when error is null), and reports failure with no more rows and a count
        // of 0.
        LoadingView.hideWaiting(mContext);
        String message = "";
        if (error != null) {
            message = error.getmErrorMsg();
        } else {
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
    public void onRequestListFinish(List<RaceScheduleInfo> infoList, String nextCursor, int rowCount,
                                    int totalRowCount) {
        // A server total of 0 only shows the 暂无记录 toast. A non-empty page is merged. An empty page
        // on a load-more shows 已是最新数据.
        if (totalRowCount == 0) {
            ToastUtil.showText(mContext, "暂无记录");
        } else if (rowCount != 0) {

            if (mModuleIdMap == null) {
                mModuleIdMap = new HashMap<String, RaceScheduleInfo>();
            }
            List<RaceScheduleInfo> recordList = new ArrayList<RaceScheduleInfo>();
            // New ids go into recordList; every id, new or repeated, is mapped to this newest
            // copy.
            for (RaceScheduleInfo listInfo : infoList) {
                if (!mModuleIdMap.containsKey(listInfo.getmId())) {
                    recordList.add(listInfo);
                } else {
                    mModuleIdMap.remove(listInfo.getmId());
                }
                mModuleIdMap.put(listInfo.getmId(), listInfo);
            }
            // When the page held only known ids, nothing is appended, and a load-more reports that
            // with a toast.
            if (recordList.size() < 1) {
                if (!isBeginRefresh) {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            } else {
                setmInfoList(recordList);
            }
        } else {
            if (!isBeginRefresh) {
                ToastUtil.showText(mContext, "已是最新数据");
            }
        }

        reloadData();
        LoadingView.hideWaiting(mContext);
        // Reports more rows while fewer than totalRowCount are held: 30 of 31 means more, 31 of 31
        // does not.
        onRequestFinish(true, (mInfoList != null && mInfoList.size() < totalRowCount), rowCount);
        // An empty or null cursor keeps the stored one, so "load more" goes on from the last page.
        if (!StringUtil.isEmptyOrNull(nextCursor)) {
            mCursor = nextCursor;
        }
    }

    public String getmRequestErrorMsg() {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg) {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }

    public static class ViewHolder {
        public LinearLayout header;
        public TextView headerText;
        public ImageView teamAvater1;
        public TextView teamName1;
        public TextView teamScore1;
        public ImageView teamAvater2;
        public TextView teamName2;
        public TextView teamScore2;
        public TextView startStatus;
        public TextView startTime;
    }

}
