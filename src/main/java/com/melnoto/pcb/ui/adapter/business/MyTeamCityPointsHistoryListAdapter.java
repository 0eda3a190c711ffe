/*
 * Shows RaceInfo records fetched for a user, a team and a type as a pull-to-refresh list with a
 * picture, title, date and status on each row. A refresh resets the cursor to "0" and drops the
 * rows, while load-more sends the cursor saved from the last reply. Both set it on one shared
 * protocol executor and pass that to the business logic manager, with this adapter as the
 * delegate. onRequestListFinish appends the page, redraws, tells the base class whether more pages
 * remain and stores the next cursor, and onLogicManagerCommonError reports failures. readLocalData
 * exposes the rows that getView draws.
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
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyTeamCityPointsHistoryListAdapter extends BasePullListAdapter implements IRaceListLogicManagerDelegate{

    /**
     * Created once from the user id, team id and type; each request only changes its cursor.
     */
    protected MyTeamRaceHistoryListProtocolExecutor mProtocolExecutor = null;
	/**
	 * Null until a page that adds rows arrives, and reset to null by each refresh.
	 */
	protected List<RaceInfo> mInfoList = null;
    /**
     * Set by the two request methods; it keeps the "latest data" toast to load-more replies that
     * add nothing.
     */
    protected boolean isBeginRefresh = true;
    /**
     * "0" asks for the first page, and any non-empty cursor from a reply replaces it.
     */
    protected String mCursor = "0";
    
    protected String mUserId = null;
    protected String mTeamId = null;
    protected String mType = null;
    
	protected LayoutInflater inflater;

    /**
     * Default toast text for a failure that comes with a null error.
     */
    private String mRequestErrorMsg = "获取球队同城积分赛失败";
    
	public MyTeamCityPointsHistoryListAdapter(Context context, IBasePullListAdapterDelegate delegate) {
		super(context, delegate);
	}

	public MyTeamCityPointsHistoryListAdapter(Context context, IBasePullListAdapterDelegate delegate, String userId, String teamId, String type) {
		super(context, delegate);
		inflater = LayoutInflater.from(context);
		
        mUserId = userId;
        mTeamId = teamId;
        mType = type;
        // No cursor is set here; requestData sets "0" before the first request.
        mProtocolExecutor = new MyTeamRaceHistoryListProtocolExecutor(userId, teamId, type);
	}
	
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

	    PointRaceListAdapter.ViewHolder viewHolder;
		// The first use inflates the row and caches its views in a holder stored as the tag, which
		// recycled rows read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow2withflag_pic, null);	
			viewHolder = new PointRaceListAdapter.ViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.id_common_imageview1);
			viewHolder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
            viewHolder.flag = (TextView) convertView.findViewById(R.id.id_common_text1);
            viewHolder.date = (TextView) convertView.findViewById(R.id.id_common_edittext);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PointRaceListAdapter.ViewHolder) convertView.getTag();
		}

		Object object = getItem(position);
		// Rows without a RaceInfo clear the picture, title, date and status so recycled views show
		// nothing stale.
		if (object != null && object instanceof RaceInfo) {
			RaceInfo item  = (RaceInfo)object;
	        // The relative image path is appended to the configured web base URL and resized to
	        // two dimension resources.
	        Picasso.with(this.mContext).load(DefaultConfigUtil.getConfigWebUrl() + item.getmImage()).resizeDimen(R.dimen.dimen_space_900,
	                 R.dimen.dimen_space_450).into(viewHolder.pic);
			viewHolder.subject.setText(item.getmSubject());
			viewHolder.date.setText(item.getmAddtime());
			// Status text and styling are delegated to the shared display helper.
			UIDisplayUtil.getInstance().setmRaceStatusText(this.mContext, viewHolder.flag, item.getmStatus());
		} else {
		    viewHolder.pic.setImageBitmap(null);
			viewHolder.subject.setText(null);
			viewHolder.date.setText(null);
			viewHolder.flag.setText(null);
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
        // Resetting the cursor and the rows makes the reply start a new list instead of appending
        // to the old one.
        mCursor = "0";
        mInfoList = null;
        onRequestBegin(false);
        // The cursor must be put on the shared executor before the request is sent.
        mProtocolExecutor.setmExecutorParams(mCursor);
        
        AppLogicManagerPortal.businessLogicManager().requestMyTeamRaceHistoryList(mProtocolExecutor, this);
        // This waiting indicator is hidden in both the success callback and the failure callback.
        LoadingView.showWaiting(true, this.mContext);
    }
    
    @Override
    public void requestMoreData() {
        // 加载更多
        isBeginRefresh = false;
        onRequestBegin(false);
        // The cursor kept from the previous reply selects the next page.
        mProtocolExecutor.setmExecutorParams(mCursor);

        AppLogicManagerPortal.businessLogicManager().requestMyTeamRaceHistoryList(mProtocolExecutor, this);
        LoadingView.showWaiting(true, this.mContext);
    }
    
    /**
     * Appends rather than replaces, creating the list on first use; null input is ignored.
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
        
        // The error's own message wins over the default when the error is non-null. The base class
        // then hears of a failed request with no more data to load.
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
        // "No records" appears only when the total is 0 and nothing is loaded. Otherwise a page
        // that adds nothing is skipped, with a toast only on load-more, and any other page is
        // appended.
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
        // More pages are expected while the loaded rows are fewer than the total. For example, 10 of 35
        // gives true.
        onRequestFinish(true, mInfoList != null && mInfoList.size() < totalRecordCount, addedRecordCount);
        // A blank cursor leaves the previous one in place, so a later load-more repeats it.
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
