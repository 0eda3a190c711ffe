/*
 * Shows RaceInfo records fetched for a user, a team and a type as a pull-to-refresh list whose
 * rows carry a thumbnail, title, start time, contact name, phone and status. requestData resets
 * the cursor to "0" and clears the rows, while requestMoreData keeps the cursor from the last
 * reply. Each puts the cursor on one shared protocol executor and passes it to the business logic
 * manager, with this adapter as the delegate. onRequestListFinish appends the page, redraws,
 * reports whether more pages remain and saves the next cursor, and onLogicManagerCommonError
 * handles failures. deleteRowData removes a row locally and redraws.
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
import com.melnoto.pcb.logic.business.protocol.MyTeamRaceHistoryListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyTeamRaceHistoryListAdapter extends BasePullListAdapter implements IRaceListLogicManagerDelegate{

    /**
     * Built once from the user id, team id and type and reused; requests only change its cursor.
     */
    protected MyTeamRaceHistoryListProtocolExecutor mProtocolExecutor = null;
	/**
	 * Null until a page that adds rows arrives, and a refresh nulls it again.
	 */
	protected List<RaceInfo> mInfoList = null;
    /**
     * True during a refresh; it stops the "latest data" toast when a refresh returns nothing new.
     */
    protected boolean isBeginRefresh = true;
    /**
     * "0" asks for the first page, and non-empty cursors from replies replace it.
     */
    protected String mCursor = "0";
    
    protected String mUserId = null;
    protected String mTeamId = null;
    protected String mType = null;
    
	protected LayoutInflater inflater;

    /**
     * Default failure text, used when the error passed in is null.
     */
    private String mRequestErrorMsg = "获取球队赛事记录失败";
    
	public MyTeamRaceHistoryListAdapter(Context context, IBasePullListAdapterDelegate delegate) {
		super(context, delegate);
	}

	public MyTeamRaceHistoryListAdapter(Context context, IBasePullListAdapterDelegate delegate, String userId, String teamId, String type) {
		super(context, delegate);
		inflater = LayoutInflater.from(context);
		
        mUserId = userId;
        mTeamId = teamId;
        mType = type;
        // The cursor is not set here; requestData puts "0" on the executor before the first
        // request.
        mProtocolExecutor = new MyTeamRaceHistoryListProtocolExecutor(userId, teamId, type);
	}
	
    
    /**
     * Deletes only when the position is inside the list; with 4 rows, position 3 is removed (4 >=
     * 4) and position 4 is ignored. reloadData then redraws.
     */
    public void deleteRowData(int position) {
        if (mInfoList != null && mInfoList.size() >= (position + 1)) {
            mInfoList.remove(position);
            reloadData();
        }
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    ViewHolderUtil.RaceViewHolder viewHolder;
		// The first use inflates the row and caches its views in a holder tag, so later recycled
		// rows reuse them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_thumb_texttitlerow3withico_text1, null);	
			viewHolder = new ViewHolderUtil.RaceViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
            viewHolder.time = (TextView) convertView.findViewById(R.id.id_common_text1);
            viewHolder.address = (TextView) convertView.findViewById(R.id.id_common_text2);
            viewHolder.paytype = (TextView) convertView.findViewById(R.id.id_common_text3);
            viewHolder.teamtype = (TextView) convertView.findViewById(R.id.id_common_edittext1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderUtil.RaceViewHolder) convertView.getTag();
		}

		Object object = getItem(position);
		// A null or non-RaceInfo item blanks every field, so recycled rows show no stale content.
		if (object != null && object instanceof RaceInfo) {
			RaceInfo item  = (RaceInfo)object;
	        // The relative image path is joined to the configured API base URL, and fit() scales
	        // it to the view.
	        Picasso.with(this.mContext).load(DefaultConfigUtil.getConfigApiUrl() + item.getmImage()).fit().into(viewHolder.avatar);
			viewHolder.subject.setText(item.getmSubject());
			viewHolder.time.setText(item.getmStartTime());
			// The contact name and phone fill the holder's address and paytype fields.
			viewHolder.address.setText(item.getmContactName());
			viewHolder.paytype.setText(item.getmPhone());
			UIDisplayUtil.getInstance().setmRaceStatusText(this.mContext, viewHolder.teamtype, item.getmStatus());
		} else {
			viewHolder.avatar.setImageBitmap(null);
			viewHolder.subject.setText(null);
			viewHolder.time.setText(null);
			viewHolder.address.setText(null);
			viewHolder.paytype.setText(null);
			viewHolder.teamtype.setText(null);
		}
		return convertView;
	}

	@Override
	protected List readLocalData() {
		return mInfoList;
	}

    @Override
    public void requestData() {
        // 刷新
        isBeginRefresh = true;
        // With the cursor back at "0" and the rows dropped, the reply rebuilds the list from the
        // start.
        mCursor = "0";
        mInfoList = null;
        onRequestBegin(false);
        // The shared executor needs the cursor set before the request is sent.
        mProtocolExecutor.setmExecutorParams(mCursor);
        
        AppLogicManagerPortal.businessLogicManager().requestMyTeamRaceHistoryList(mProtocolExecutor, this);
        // Both reply callbacks hide this indicator.
        LoadingView.showWaiting(true, this.mContext);
    }
    
    @Override
    public void requestMoreData() {
        // 加载更多
        isBeginRefresh = false;
        onRequestBegin(false);
        // The cursor saved from the last reply asks for the following page.
        mProtocolExecutor.setmExecutorParams(mCursor);

        AppLogicManagerPortal.businessLogicManager().requestMyTeamRaceHistoryList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, this.mContext);
    }
    
    /**
     * Adds to the existing rows and creates the list when none exists; null input adds nothing.
     */
    public void setmInfoList(List list) {
        if (list != null) {
            if(mInfoList == null) {
                mInfoList = new ArrayList<RaceInfo>();
            }
            mInfoList.addAll(list);
        }
    }
    
    public List<RaceInfo> getmInfoList() {
        return mInfoList;
    }

    @Override
    public void onLogicManagerCommonError(BaseError error) {
        LoadingView.hideWaiting(this.mContext);
        
        // A non-null error's message replaces the default. Then the base class is told the request
        // failed and that no further data is expected.
        String toast = getmRequestErrorMsg();
        if (error != null) {
            toast = error.getmErrorMsg();
        }      
        ToastUtil.showText(this.mContext, toast);
        onRequestFinish(false,false, 0);
    }

    @Override
    public void onRequestFail(BaseError error) {
        onLogicManagerCommonError(error);
    }

    @Override
    public void onRequestListFinish(List<RaceInfo> list, String cursor, int addedRecordCount, int totalRecordCount) {
        // "No records" needs both a zero total and no loaded rows. A page that adds nothing leaves
        // the list as it is and shows its toast only on load-more. Otherwise the page is appended.
        if (totalRecordCount == 0 && (mInfoList == null || mInfoList.size() < 1)) {
            ToastUtil.showText(this.mContext, "暂无记录");
        } else if (addedRecordCount == 0) {
            if (!isBeginRefresh) {
                ToastUtil.showText(this.mContext, "已是最新数据");
            }
        } else {
            setmInfoList(list);
        }
        
        reloadData();
        // More pages are expected while the rows loaded so far are fewer than the total. For example,
        // 10 of 35 gives true, and 35 of 35 gives false.
        onRequestFinish(true, mInfoList != null && mInfoList.size() < totalRecordCount, addedRecordCount);
        // A null or empty cursor keeps the current one, so the next load-more sends it again.
        if (!StringUtil.isEmptyOrNull(cursor)) {
            mCursor = cursor;
        }
        LoadingView.hideWaiting(this.mContext);
    }

    public String getmRequestErrorMsg() {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg) {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }

}
