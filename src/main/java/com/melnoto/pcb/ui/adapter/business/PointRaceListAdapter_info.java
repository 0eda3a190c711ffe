/*
 * Backs a pull-to-refresh list of InfomationInfo rows. getView inflates or recycles a row and
 * fills its picture, subject, date and status label. requestData and requestMoreData rewind or
 * keep the paging cursor, push it into the protocol executor and show the loading view. Results
 * come back through the delegate callbacks: onRequestListFinish appends the page to mInfoList,
 * which readLocalData hands to the base class, stores the next cursor and hides the loading view,
 * while the error callbacks toast a message and report a failed finish. mInfoList, mCursor and
 * isBeginRefresh are shared across these calls.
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
import com.melnoto.pcb.logic.business.protocol.PointRaceListProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PointRaceListAdapter_info extends BasePullListAdapter implements IInfomationListLogicManagerDelegate{
	/**
	 * Receives the cursor parameter on every request; only the four-argument constructor creates
	 * it.
	 */
	protected PointRaceListProtocolExecutor mProtocolExecutor = null;

	protected List<InfomationInfo> mInfoList = null;
	/**
	 * True for a first-page refresh and false for a load-more; onRequestListFinish reads it to
	 * decide whether an empty page earns a toast.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * Paging cursor sent with each request: "0" asks for the first page, and onRequestListFinish
	 * replaces it with the cursor the response returns.
	 */
	protected String mCursor = "0";
	
	protected String mUserId = null;
	/**
	 * Passed to the executor only at construction, so changing it afterwards does not alter the
	 * executor already built.
	 */
	protected int mType = 1;
	/**
	 * Caches the five child views so findViewById runs once per inflated row instead of on every
	 * getView call.
	 */
	public static class ViewHolder {
        public ImageView pic;
        public ImageView avatar;
        public TextView subject;
        public TextView flag;
        public TextView date;
    }
	protected LayoutInflater inflater;
	/**
	 * Fallback toast text, used only when an error callback receives a null error.
	 */
	private String mRequestErrorMsg = "获取积分赛失败";
	public PointRaceListAdapter_info(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}
	/**
	 * getView needs the inflater set here, and requestData and requestMoreData need the executor
	 * set here; the login id is read from persisted properties once, at construction.
	 */
	public PointRaceListAdapter_info(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userid, int type) {
		super(context, pullListAdapterDelegate);
		this.inflater = LayoutInflater.from(context);
		this.mUserId = userid;
		this.mType = type;
		this.mProtocolExecutor =  new PointRaceListProtocolExecutor(PropertyPersistanceUtil.getLoginId(),mType);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointRaceListAdapter_info.ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its children
        // are stored in the tag; otherwise the holder saved in the tag by an earlier inflation is
        // reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow2withflag_pic, null);

            holder = new PointRaceListAdapter_info.ViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
            holder.pic = (ImageView) convertView.findViewById(R.id.id_common_imageview1);
            holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
            holder.flag = (TextView) convertView.findViewById(R.id.id_common_text1);
            holder.date = (TextView) convertView.findViewById(R.id.id_common_edittext);

            convertView.setTag(holder);
        } else {
            holder = (PointRaceListAdapter_info.ViewHolder) convertView.getTag();
        }
        InfomationInfo info = (InfomationInfo) getItem(position);
        if(info != null && info instanceof InfomationInfo){
        	// The image URL is the configured web base URL followed by the item's image path,
        	// resized to the two dimension resources.
        	Picasso.with(mContext).load(DefaultConfigUtil.getConfigWebUrl()+info.getmImage()).resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_450).into(holder.pic);
        	holder.subject.setText(info.getmSubject());
        	holder.date.setText(info.getmAddtime());
        	UIDisplayUtil.getInstance().setmRaceStatusText(mContext, holder.flag, info.getmStatus());
        }else {
			// A recycled row is cleared when the position yields no item, so no text or picture
			// from an earlier item stays visible.
			holder.pic.setImageBitmap(null);
			holder.subject.setText(null);
			holder.date.setText(null);
			holder.flag.setText(null);
		}
		return convertView;
	}
	@Override
	protected List readLocalData() {
		return this.mInfoList;
	}

	/*
	 * request data
	 */
	@Override
	public void requestData() {
		// Starts a refresh: it sets the flag, rewinds the cursor and drops the loaded rows, so the
		// next onRequestListFinish builds the list from scratch.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		onRequestBegin(false);
		this.mProtocolExecutor.setmExecutorParams(mCursor);
		/*
		 * show loading dialog
		 */
		LoadingView.showWaiting(true,mContext);
	}

	/**
	 * get more data
	 */
	@Override
	public void requestMoreData() {
		// Keeps mCursor and mInfoList so the next page is appended after the rows already shown.
		isBeginRefresh = false;
		
		onRequestBegin(false);
		this.mProtocolExecutor.setmExecutorParams(mCursor);
		/*
		 * show loading dialog
		 */
		LoadingView.showWaiting(true,mContext);
	}

	/**
	 * @param infoList the items to append to mInfoList
	 */
	public void setmInfoList(List infoList) {
		// Appends rather than replaces. A null argument is ignored, and the list is created
		// lazily, so after requestData has cleared it the first page starts a new list.
		if(infoList != null){
			if(this.mInfoList == null)
			{
				this.mInfoList = new ArrayList<InfomationInfo>();
			}
			this.mInfoList.addAll(infoList);
		}
	}

	/**
	 * @return the mInfoList
	 */
	public List<InfomationInfo> getmInfoList() {
		// Returns the live list, which is null until a page has been added.
		return mInfoList;
	}

	@Override
	public void onLogicManagerCommonError(BaseError error) {
		// Hides the loading view before the toast, so a failure does not leave the spinner up.
		LoadingView.hideWaiting(mContext);
		
		String errorInfo = null;
		if (error != null) {
			errorInfo = error.getmErrorMsg();
		} else {
			errorInfo = getmRequestErrorMsg();
		}
		ToastUtil.showText(mContext, errorInfo);

		// Reports a failed finish with no further pages and zero new rows.
		this.onRequestFinish(false, false, 0);
	}

	/**
	 * listen the net response
	 */
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}

	@Override
	public void onRequestListFinish(List<InfomationInfo> list, String cursor,
			int newCount, int totalCount) {
		// With totalCount 0 and nothing loaded, only the no-records toast appears. A load-more
		// page with newCount 0 and isBeginRefresh false gets the up-to-date toast and leaves the
		// list untouched. Any page with newCount above 0 is appended.
		if (totalCount == 0 && (mInfoList == null || mInfoList.size() < 1)) {
			ToastUtil.showText(mContext, "暂无记录");
		} else {
			if (newCount == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				this.setmInfoList(list);
			}
		}
		this.reloadData();
		// The second flag asks for another page only while the rows loaded so far are fewer than
		// totalCount; with no rows loaded it reports no more pages. For example, 10 loaded rows
		// against a total of 25 keeps paging on.
		this.onRequestFinish(true, mInfoList != null && mInfoList.size() < totalCount, newCount);
		// A null or empty cursor keeps the previous value, so the next requestMoreData sends that
		// same cursor again.
		if (!StringUtil.isEmptyOrNull(cursor)) {
			mCursor = cursor;
		}
		/*
		 * hide loading dialog
		 */
		LoadingView.hideWaiting(mContext);
	}
	/**
	 * @return the mRequestErrorMsg
	 */
	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}
	/**
	 * @param mRequestErrorMsg the mRequestErrorMsg to set
	 */
	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}

}
