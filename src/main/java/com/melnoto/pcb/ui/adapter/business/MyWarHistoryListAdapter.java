/*
 * Shows the user's war history as a pull-to-refresh list of ArticleInfo rows, fetched page by page
 * through the business logic manager. requestData starts a fresh first page at cursor "0", and
 * requestMoreData asks for the next page with the cursor saved from the last reply. Both pass this
 * adapter as the delegate, so replies arrive in onRequestListFinish, onRequestFail or
 * onLogicManagerCommonError. A successful reply appends its items to mInfoList, which
 * readLocalData exposes and getView binds row by row. refreshRowData and deleteRowData let a
 * caller change one loaded row in place and then reload the list.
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
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.MyWarHistoryListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的约战列表Adapter
 * 
 */
public class MyWarHistoryListAdapter extends BasePullListAdapter implements IArticleListLogicManagerDelegate {

	/**
	 * Built once by the six-argument constructor from the user, team, owner flag and type; in this
	 * class only its cursor parameter changes between requests.
	 */
	protected MyWarHistoryListProtocolExecutor mProtocolExecutor = null;
	protected List<ArticleInfo> mInfoList = null;
	/**
	 * True during a first-page load and false during load-more; onRequestListFinish reads it so an
	 * empty first page never shows the "已是最新数据" toast.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * Paging cursor sent with each request; it is reset to "0" on refresh and replaced by any
	 * non-empty cursor a reply carries.
	 */
	protected String mCursor = "0";// 游标
	protected String mUserId = null;// 用户id
	protected String mTeamId = null;// 用户战队id
	protected String mIsOwner = null;// 用户是否是战队的拥有者
	protected String mType = null;

	protected LayoutInflater inflater;

	public MyWarHistoryListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	/**
	 * Only this constructor sets inflater and mProtocolExecutor, which getView and both request
	 * methods use, so the two-argument form leaves them unset.
	 */
	public MyWarHistoryListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String teamId, String isOwner, String type) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = userId;
		mTeamId = teamId;
		mIsOwner = isOwner;
		mType = type;
		mProtocolExecutor = new MyWarHistoryListProtocolExecutor(userId, teamId, isOwner, type);
	}
	
	/**
	 * The warstatus checks run after the status checks, so with status "2" and warstatus "2" the
	 * row ends as "已取消", not "已接受". Codes other than those listed leave the label unchanged, and a
	 * pos past the end of the list does nothing.
	 */
	public void refreshRowData(int pos,String status,String warstatus) {
		if (mInfoList != null && mInfoList.size() >= (pos+1)) {
			if("2".equals(status)){
				mInfoList.get(pos).setmStatus("已接受");
			}
			if("3".equals(status)){
				mInfoList.get(pos).setmStatus("已拒绝");
			}
			
			if("1".equals(warstatus)){
				mInfoList.get(pos).setmStatus("已拒绝");
			}
			if("2".equals(warstatus)){
				mInfoList.get(pos).setmStatus("已取消");
			}
			
			reloadData();
		}
	}
	
	/**
	 * A pos at or beyond the size, e.g. 5 in a list of 5, fails the size check and is ignored.
	 */
	public void deleteRowData(int pos) {
		if (mInfoList != null && mInfoList.size() >= (pos+1)) {
			mInfoList.remove(pos);
			reloadData();
		}
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil.RaceViewHolder holder;
		// A new row inflates the layout and caches its views in a RaceViewHolder tag; a recycled
		// row takes the holder back from its tag instead of looking the views up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow3withico_text2_status, null);
			holder = new ViewHolderUtil.RaceViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.time = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.address = (TextView) convertView.findViewById(R.id.id_common_text2);
			holder.paytype = (TextView) convertView.findViewById(R.id.id_common_text3);
			holder.teamtype = (TextView) convertView.findViewById(R.id.id_common_edittext1);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolderUtil.RaceViewHolder) convertView.getTag();
		}
		
		ArticleInfo theInfo = (ArticleInfo) getItem(position);
		// The logo path is appended to the configured API URL and drawn rounded; a missing item
		// clears every field so a recycled row shows nothing stale.
		if(theInfo != null && theInfo instanceof ArticleInfo){
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigApiUrl()+theInfo.getmLogo()).fit()
					.transform(new RoundTransformation())
					.into(holder.avatar);
			holder.subject.setText(theInfo.getmSubject());
			holder.time.setText(theInfo.getmStartTime());
			holder.address.setText(theInfo.getmAddress());
			holder.paytype.setText(theInfo.getmMoney());
			// Shows the status text, which refreshRowData may have rewritten locally after the
			// item arrived.
			holder.teamtype.setText(theInfo.getmStatus());
		} else{
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.time.setText(null);
			holder.address.setText(null);
			holder.paytype.setText(null);
			holder.teamtype.setText(null);
		}
		
		return convertView;
	}

	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	@Override
	public void requestData() {
		// Starting over drops the loaded rows and resets the cursor, so the reply's items become
		// the whole list rather than being appended.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestMyWarHistoryList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}
	
	@Override
	public void requestMoreData() {
		// Keeps mInfoList and sends the saved cursor, so the reply is appended after the rows
		// already shown.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestMyWarHistoryList(mProtocolExecutor, this);
		LoadingView.showWaiting(true, mContext);
	}
	
	/**
	 * Appends rather than replaces, creating the list on first use; a null page changes nothing.
	 */
	public void setmInfoList(List infoList) {
		if (infoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList();
			}
			mInfoList.addAll(infoList);
		}
	}

	public List<ArticleInfo> getmInfoList() {
		return mInfoList;
	}
	
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		// Falls back to mRequestErrorMsg when no error object is given; the finish call then
		// reports failure with no more pages and zero items.
		String errorMsg = error!=null ? error.getmErrorMsg() : getmRequestErrorMsg();
		ToastUtil.showText(mContext, errorMsg);
		onRequestFinish(false, false, 0);
	}
	
	@Override
	public void onRequestFail(BaseError error) {
		onLogicManagerCommonError(error);
	}

	/**
	 * An empty first page shows "暂无记录"; an empty later page only notes "已是最新数据" on load-more. More
	 * pages are flagged while fewer items are loaded in total than virtualCount, for example 10 of 25.
	 */
	@Override
	public void onRequestListFinish(List<ArticleInfo> infoList, String cursor, int realCount, int virtualCount) {
		// The no-records toast needs both a zero total and nothing loaded yet, so an empty reply
		// after earlier pages falls through to the realCount branch.
		if ((virtualCount == 0 && (mInfoList == null || mInfoList.size() < 1 ))) {
			ToastUtil.showText(mContext, "暂无记录");
		} else if (realCount == 0) {
			if (!isBeginRefresh) {
				ToastUtil.showText(mContext, "已是最新数据");
			}
		} else {
			setmInfoList(infoList);
		}
		reloadData();
		onRequestFinish(true, mInfoList!=null && mInfoList.size()<virtualCount, realCount);
		// A blank cursor keeps the previous one, so the next load-more sends the same cursor
		// again.
		if (!StringUtil.isEmptyOrNull(cursor)) {
			mCursor = cursor;
		}
		LoadingView.hideWaiting(mContext);
	}

	/**
	 * Default toast text for a failure that comes without an error object; the setter lets a
	 * screen replace it.
	 */
	private String mRequestErrorMsg = "获取约战记录失败";

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
}
