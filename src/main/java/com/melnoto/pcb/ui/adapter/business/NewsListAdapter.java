/*
 * Shows news items as a pull-to-refresh list fetched page by page through the business logic
 * manager. The adapter does not implement the delegate interface itself: the inner mDelegate
 * receives each reply, appends the page to mInfoList and saves the returned cursor for the next
 * requestMoreData call. requestData restarts from cursor "0" with an empty list.
 * requestDataByRegion first sets province, city and area on the protocol executor and then
 * restarts, so a region change begins from the first page.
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
import com.melnoto.pcb.logic.business.logicmanager.delegate.INewsListLogicManagerDelegate;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.model.NewsInfo;
import com.melnoto.pcb.logic.system.protocol.NewsListProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表Adapter
 */
public class NewsListAdapter extends BasePullListAdapter {

	/**
	 * Created by the five-argument constructor from the user id and type; the request methods only
	 * update its cursor and region.
	 */
	protected NewsListProtocolExecutor mProtocolExecutor = null;
	protected List<NewsInfo> mInfoList = null;
	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";
	protected String mUserId = null;
	protected String mRequestErrorMsg = "获取新闻列表失败";

	protected LayoutInflater inflater;

	public NewsListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	/**
	 * A null or empty requestErrorMsg keeps the default message; only this constructor sets
	 * inflater and mProtocolExecutor, which getView and the request methods use.
	 */
	public NewsListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String type,
			String requestErrorMsg) {
		super(context, pullListAdapterDelegate);
		inflater = LayoutInflater.from(context);
		mUserId = userId;
		if (!StringUtil.isEmptyOrNull(requestErrorMsg)) {
			mRequestErrorMsg = requestErrorMsg;
		}
		mProtocolExecutor = new NewsListProtocolExecutor(mUserId, type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil.NewsViewHolder holder;
		// A recycled row reuses the NewsViewHolder stored in its tag instead of looking its views
		// up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_thumb_texttitlerow1_text, null);
			holder = new ViewHolderUtil.NewsViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
			holder.content = (TextView) convertView.findViewById(R.id.id_common_text1);
			holder.remark = (TextView) convertView.findViewById(R.id.id_common_edittext);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolderUtil.NewsViewHolder) convertView.getTag();
		}
		
		NewsInfo newsInfo = (NewsInfo) getItem(position);
		if(newsInfo != null && newsInfo instanceof NewsInfo){
			// The image path is appended to the configured web URL, not the API URL, and loaded
			// without resizing; the view count fills the remark field.
			Picasso.with(mContext)
					.load(DefaultConfigUtil.getConfigWebUrl()+newsInfo.getmImage())
					.into(holder.pic);
			holder.subject.setText(newsInfo.getmSubject());
			holder.content.setText(TextViewUtils.replaceStrToEnter(newsInfo.getmContent()));
			holder.remark.setText(newsInfo.getmViewCount());
		} else{
			holder.pic.setImageBitmap(null);
			holder.subject.setText(null);
			holder.content.setText(null);
			holder.remark.setText(null);
		}
		
		return convertView;
	}

	/**
	 * The region goes onto the executor before requestData resets the cursor and list, so results
	 * for a new region start from an empty list at cursor "0".
	 */
	public void requestDataByRegion(String province, String city, String area) {
		mProtocolExecutor.setmExecutorParamsByRegoin(province, city, area);
		requestData();
	}

	@Override
	protected List readLocalData() {
		return mInfoList;
	}

	@Override
	public void requestData() {
		// A refresh clears the loaded rows and cursor so the reply replaces the list instead of
		// extending it.
		isBeginRefresh = true;
		mCursor = "0";
		mInfoList = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestNewsList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}

	@Override
	public void requestMoreData() {
		// Keeps the loaded rows and sends the saved cursor, so the reply is appended after them.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestNewsList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * Appends rather than replaces, creating the list on first use; a null page is ignored.
	 */
	public void setmInfoList(List infoList) {
		if (infoList != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList();
			}
			mInfoList.addAll(infoList);
		}
	}

	public List<NewsInfo> getmInfoList() {
		return mInfoList;
	}

	/**
	 * Passed to requestNewsList in place of the adapter; it reads and writes the enclosing
	 * adapter's list, cursor and refresh flag.
	 */
	INewsListLogicManagerDelegate mDelegate = new INewsListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			// Without an error object the toast falls back to mRequestErrorMsg, which the
			// constructor or setter may have replaced.
			String errorMsg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
			ToastUtil.showText(mContext, errorMsg);
			onRequestFinish(false, false, 0);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestListFinish(List infoList, String cursor, int realCount, int virtualCount) {
			// "暂无记录" shows only when the server total is zero and nothing is loaded yet; otherwise
			// an empty page on load-more shows "已是最新数据" and a non-empty page is appended.
			if ((virtualCount == 0 && (mInfoList == null || mInfoList.size() < 1))) {
				ToastUtil.showText(mContext, "暂无记录");
			} else if (realCount == 0) {
				if (!isBeginRefresh) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				setmInfoList(infoList);
			}
			reloadData();
			// The waiting dialog is hidden before onRequestFinish here. More pages are reported
			// while fewer rows are loaded than virtualCount, e.g. 20 of 30 yes, 30 of 30 no.
			LoadingView.hideWaiting(mContext);
			onRequestFinish(true, mInfoList!=null && mInfoList.size()<virtualCount, realCount);
			// A blank cursor keeps the previous one, so the next load-more sends the same cursor
			// again.
			if (!StringUtil.isEmptyOrNull(cursor)) {
				mCursor = cursor;
			}
		}
	};

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}

}
