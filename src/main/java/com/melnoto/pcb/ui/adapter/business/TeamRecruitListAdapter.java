/*
 * Backs a pull-to-refresh list of team recruitment articles by paging them from the business logic
 * manager, drawing each as a row with a rounded logo, subject, content, stop date and author.
 * requestData starts over from cursor "0" with an empty list. requestMoreData sends the cursor
 * saved from the last response. Both pass mDelegate to the logic manager, which appends each page
 * that has items to mInfoList, reloads the rows, tells the base adapter whether more pages remain
 * and then stores the new cursor. readLocalData hands mInfoList to the base adapter.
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
import com.melnoto.pcb.logic.business.protocol.AriticleListBaseProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamRecruitListAdapter extends BasePullListAdapter {
	
	protected AriticleListBaseProtocolExecutor mProtocolExecutor = null;
	protected List<ArticleInfo> mInfoList = null;
	/**
	 * True while the pending request is a fresh load; the callback then skips the no-new-data
	 * toast, which only load-more requests show.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * Paging position sent with each request: "0" for the first page, then whatever non-empty
	 * cursor the last response returned.
	 */
	protected String mCursor = "0";
	protected String mUserId = null;
	/**
	 * Toast text for failures that carry no error object; the full constructor replaces it only
	 * when given a non-empty message.
	 */
	protected String mRequestErrorMsg = "获取球队招募失败";
	protected LayoutInflater inflater;

	/**
	 * Leaves the inflater and protocol executor null, while getView and both request methods use
	 * them, so only the full constructor readies the adapter for loading.
	 */
	public TeamRecruitListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
		
	}
	public TeamRecruitListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String newsType, String provinceCode, String cityCode, String requestErrorMsg) {
		super(context, pullListAdapterDelegate);
		this.inflater = LayoutInflater.from(context);
		mUserId = userId;
		
		if (!StringUtil.isEmptyOrNull(requestErrorMsg)) {
			mRequestErrorMsg = requestErrorMsg;
		}
		
		// The executor is bound to the login id and to the user, type and region filters given
		// here; later requests change only its cursor.
		mProtocolExecutor = new AriticleListBaseProtocolExecutor(PropertyPersistanceUtil.getLoginId());
		mProtocolExecutor.setmExecutorParamsByTeamRecruit(mUserId, newsType, provinceCode, cityCode);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil.NewsViewHolder holder;
		if (convertView == null) {
			// Rows are inflated once and their views cached in the tag holder, so recycled rows
			// skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow1_icon_tag, null);
			holder = new ViewHolderUtil.NewsViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.content = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.remark = (TextView) convertView.findViewById(R.id.id_common_edittext);
			holder.name = (TextView) convertView.findViewById(R.id.id_common_edittext2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderUtil.NewsViewHolder) convertView.getTag();
		}
		
		ArticleInfo info = (ArticleInfo) this.getItem(position);
		if (info != null && (info instanceof ArticleInfo)) {
			// The logo path is appended to the configured API base URL before Picasso loads it,
			// fitted to the view and rounded.
			Picasso.with(mContext)
					.load(new StringBuilder(String.valueOf(DefaultConfigUtil.getConfigApiUrl())).append(info.getmLogo()).toString())
			        .fit()
			        .transform(new RoundTransformation())
		  	        .into(holder.pic);
			holder.subject.setText(info.getmSubject());
			holder.content.setText(TextViewUtils.replaceStrToEnter(info.getmContent()));
			// Shows only the first 11 characters of the stop time; a null stop time clears the
			// field.
			holder.remark.setText(info.getmStopTime() == null ? null : info.getmStopTime().substring(0, 11));
			holder.name.setText(info.getmAuthor());
		} else {
			// Clears every field so a recycled row keeps none of a previous item's content.
			holder.pic.setImageBitmap(null);
			holder.subject.setText(null);
			holder.content.setText(null);
			holder.remark.setText(null);
			holder.name.setText(null);
		}

		return convertView;
	}
	
	/**
	 * Removes the row at the given position, if present.
	 *
	 * @param pos row position
	 */
	public void deleteRowData(int pos) {
		// Removes only when pos is below the list size, e.g. pos 4 needs at least 5 items, then
		// redraws the rows.
		if (mInfoList != null && mInfoList.size() >= pos + 1) {
			mInfoList.remove(pos);
			this.reloadData();
		}
	}

	@Override
	protected List readLocalData() {
		return mInfoList;
	}
	
	
	/**
	 * Reloads the list; the region arguments are not applied.
	 *
	 * @param provierCode
	 * @param cityCode
	 */
	public void requestDataByRegion(String provierCode, String cityCode) {
		
		this.requestData();
	}

	@Override
	public void requestData() {
		isBeginRefresh = true;
		// Resetting the cursor and dropping the list makes the first page replace, not extend,
		// what was shown.
		mCursor = "0";
		mInfoList = null;
		
		this.onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestArticleList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}
	
	@Override
	public void requestMoreData() {
		// Keeps mInfoList and mCursor, so the page is requested from the saved cursor and appended
		// after the loaded rows.
		isBeginRefresh = false;
		
		this.onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestArticleList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}
	

	/**
	 * Appends a page of items to the current list.
	 *
	 * @param infoList items to append
	 */
	public void setmInfoList(List infoList) {
		// A null page is ignored; the list is created lazily because requestData sets it to null,
		// and items are appended with no duplicate check.
		if (infoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<ArticleInfo>();
			}
			
			mInfoList.addAll(infoList);
		}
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


	// //////////////////////////////////
	// IBusinessLogicManagerDelegates
	// //////////////////////////////////
	IArticleListLogicManagerDelegate mDelegate = new IArticleListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			
			LoadingView.hideWaiting(mContext);
			// A null error falls back to mRequestErrorMsg; the finish call then reports failure
			// with no more pages and zero items.
			String msg = (error != null ? error.getmErrorMsg() : mRequestErrorMsg);
			ToastUtil.showText(mContext, msg);
			
			onRequestFinish(false, false, 0);
		}

		@Override
		public void onRequestListFinish(List infoList, String cursor, int validCount, int totalCount) {

			// With nothing loaded and a total of 0, the no-records toast shows. Otherwise a page
			// with validCount 0 appends nothing and toasts only on load-more, and any other page
			// is appended. E.g. a total of 0 with 10 rows already shown skips the first branch and
			// reaches the validCount check.
			if (totalCount == 0 && (mInfoList == null || mInfoList.size() < 1)) {
				ToastUtil.showText(mContext, "暂无记录");
				
			} else if (validCount == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
				
			} else {
				setmInfoList(infoList);
			}
			
			TeamRecruitListAdapter.this.reloadData();
			
			LoadingView.hideWaiting(mContext);
			// More pages are flagged while the loaded items number fewer than the total, e.g. 10 of
			// 35 gives true; a null page gives false.
			onRequestFinish(true, (infoList != null && mInfoList != null && mInfoList.size() < totalCount), validCount);
			
			// An empty cursor keeps the saved one, so a later load-more resends the previous
			// position.
			if (!StringUtil.isEmptyOrNull(cursor)) {
				mCursor = cursor;
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			
			// Request failures get the same handling as common errors.
			onLogicManagerCommonError(error);
		}
	};
}
