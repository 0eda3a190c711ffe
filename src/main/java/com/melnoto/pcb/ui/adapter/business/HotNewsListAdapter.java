/*
 * Shows a list of race entries fetched page by page through the business logic manager, with a
 * disabled placeholder row when there are no entries. requestDataByRegion sets the region filter
 * and turns loading on. requestData then starts a fresh first page, and requestMoreData continues
 * from the stored cursor; both pass mDelegate to the logic manager. The delegate stores the
 * returned entries and calls reloadData so readLocalData can add or drop the placeholder. It also
 * updates the cursor, hides the waiting layer and, on a first page, shows or hides a header on a
 * known host activity. getView picks a row layout by whether the item carries the placeholder id.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.foundation.ApplicationContextHolder;
import com.mibelix.utils.StringUtil;
import com.mibelix.utils.SystemInfoUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.HotNewsListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.base.BasePListAdapter;
import com.melnoto.pcb.ui.activity.business.RaceCollegeListActivity;
import com.melnoto.pcb.ui.activity.business.RaceLimitListActivity;
import com.melnoto.pcb.ui.activity.business.util.UIDisplayUtil;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球资讯列表的adapter
 */
public class HotNewsListAdapter extends BasePListAdapter {

	/**
	 * One executor instance holds the login id, type, region and cursor parameters, and every
	 * request reuses and updates it.
	 */
	protected HotNewsListProtocolExecutor mProtocolExecutor = null;
	/** 请求失败提示语 */
	private String mRequestErrorMsg = "获取篮球资讯失败";
	/**
	 * Rows shown by the list. requestData sets this to null, and setmInfoList rebuilds it when a
	 * response is stored.
	 */
	protected List<RaceInfo> mInfoList = null;

	/**
	 * True while the pending request is a first-page refresh, which decides whether the delegate
	 * updates the host activity's header.
	 */
	protected boolean isBeginRefresh = true;
	/**
	 * Paging cursor sent with each request. It is reset to "0" on refresh and replaced only by a
	 * non-empty cursor from a response.
	 */
	protected String mCursor = "0";

	protected String mId = null;

	private int mPaddingTop = SystemInfoUtil.dip2px(
			ApplicationContextHolder.getmApplication(), 5.0F);
	private int mPaddingLeft = SystemInfoUtil.dip2px(
			ApplicationContextHolder.getmApplication(), 8.0F);

	/** 是否允许请求数据 */
	protected boolean mIsLoadData = false;

	protected LayoutInflater inflater;

	public HotNewsListAdapter(Context context, String type, String province,
			String city) {
		super(context);
		inflater = LayoutInflater.from(context);
		// 构建请求
		this.mProtocolExecutor = new HotNewsListProtocolExecutor(
				PropertyPersistanceUtil.getLoginId(), type);
		// The region is set here without a search area, and loading is still off, so nothing is
		// fetched until requestDataByRegion is called.
		this.mProtocolExecutor.setmExecutorParams(province, city, null);
	}

	public void requestDataByRegion(String province, String city,
			String searchArea) {
		// Loading must be turned on before requestData runs, or requestData returns without
		// sending anything.
		mIsLoadData = true;
		this.mProtocolExecutor.setmExecutorParams(province, city, searchArea);
		this.requestData();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RaceInfo info = (RaceInfo) getItem(position);

		// An item whose id equals the sentinel is the placeholder row added by readLocalData.
		if (info != null && "#%simulatelistadapter988$*".equals(info.getmId())) {
			// A recycled view is reused only if it already has the placeholder layout, because the
			// list mixes two layouts and a recycled entry row would be the wrong one.
			if (convertView == null
					|| convertView.findViewById(R.id.id_row_data_simulate) == null) {

				convertView = inflater.inflate(R.layout.view_row_simulatedata,
						null);

				((TextView) convertView
						.findViewById(R.id.id_row_data_simulate_text))
						.setText("本市区暂无同城赛事");

				convertView.setEnabled(false);
				convertView.setClickable(false);
			}

		} else {
			// 设置布局、设置图片、设置标题
			ViewHolderUtil.RaceViewHolder holder;
			// Same check for entry rows: a recycled placeholder view has neither the image view
			// nor a holder tag, so a fresh row is inflated and its holder attached.
			if (convertView == null
					|| convertView.findViewById(R.id.id_common_imageview) == null) {
				convertView = inflater.inflate(
						R.layout.view_row_thumb_texttitlerow3withico_text1,
						null);

				holder = new ViewHolderUtil.RaceViewHolder();

				holder.avatar = (ImageView) convertView
						.findViewById(R.id.id_common_imageview);
				holder.subject = (TextView) convertView
						.findViewById(R.id.id_common_text);
				holder.time = (TextView) convertView
						.findViewById(R.id.id_common_text1);
				holder.address = (TextView) convertView
						.findViewById(R.id.id_common_text2);
				holder.paytype = (TextView) convertView
						.findViewById(R.id.id_common_text3);
				holder.teamtype = (TextView) convertView
						.findViewById(R.id.id_common_edittext1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderUtil.RaceViewHolder) convertView.getTag();
			}

			// 为视图设置数据
			if (info != null && info instanceof RaceInfo) {
				// 加载图片
				Picasso.with(mContext)
						.load(DefaultConfigUtil.getConfigApiUrl()
								+ info.getmImage()).fit().into(holder.avatar);
				holder.subject.setText(info.getmSubject());
				holder.time.setText(info.getmStartTime());
				holder.address.setText(info.getmContactName());
				holder.paytype.setText(info.getmPhone());
				// UIDisplayUtil sets the status text and its look from the entry's status value.
				UIDisplayUtil.getInstance().setmRaceStatusText(mContext,
						holder.teamtype, info.getmStatus());
			} else {
				// 无数据时清空
				holder.avatar.setImageBitmap(null);
				// Clearing every field keeps a recycled view from showing a previous row's data.
				holder.subject.setText(null);
				holder.time.setText(null);
				holder.address.setText(null);
				holder.paytype.setText(null);
				holder.teamtype.setText(null);
			}
		}

		return convertView;
	}

	/**
	 * viewholder
	 */
	public static class ViewHolder {
		// 图片
		public ImageView pic;
		public TextView subject;
		// 内容
		public TextView content;
		// 查看次数
		public TextView remark;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// 数据加载与展示
	// ////////////////////////////////////////////////////////////////////////////////////////
	/** 是否填充空的模拟列表 */
	protected boolean mIsShowRowEmptyView = true;

	@Override
	protected List readLocalData() {
		if (mInfoList == null) {
			mInfoList = new ArrayList<RaceInfo>();
		}

		// With the placeholder on, an empty list gets one sentinel row, and a sentinel at the head
		// of a longer list is dropped, e.g. [placeholder, A, B] becomes [A, B]. A list holding
		// only the placeholder keeps it.
		if (mIsShowRowEmptyView) {
			if (mInfoList.size() < 1) {
				RaceInfo emptyInfo = new RaceInfo();
				emptyInfo.setmId("#%simulatelistadapter988$*");

				mInfoList.add(emptyInfo);
			} else {
				if ("#%simulatelistadapter988$*".equals(mInfoList.get(0).getmId())
						&& mInfoList.size() > 1) {
					mInfoList.remove(0);
				}
			}
		}

		return mInfoList;
	}

	/**
	 * 设置是否填充空ROW
	 * 
	 * @param isShow
	 */
	public void setmIsShowRowEmptyView(boolean isShow) {
		// Turning the placeholder off also removes a sentinel already at the head of the list, so
		// it does not stay until the next reload.
		if (isShow) {
			mIsShowRowEmptyView = isShow;
		} else {
			if (this.mIsShowRowEmptyView && mInfoList != null
					&& !mInfoList.isEmpty()
					&& "#%simulatelistadapter988$*".equals(mInfoList.get(0)
							.getmId())) {
				mInfoList.remove(0);
			}
			mIsShowRowEmptyView = false;
		}
	}

	@Override
	public void requestData() {
		// Does nothing until requestDataByRegion has turned loading on.
		if (mIsLoadData) {
			// 初始化数据
			this.isBeginRefresh = true;
			this.mCursor = "0";
			// Dropping the old rows makes the response handler see an empty list for this refresh.
			this.mInfoList = null;
			this.mProtocolExecutor.setmExecutorParams(mCursor);

			// 请求热点资讯列表
			AppLogicManagerPortal.businessLogicManager()
					.requestHotNewsList(mProtocolExecutor, mDelegate);
			// 显示等待层
			LoadingView.showWaiting(true, mContext);
		}
	}

	@Override
	public void requestMoreData() {
		this.isBeginRefresh = false;
		// Reuses the cursor saved from the previous response; no waiting layer is shown for
		// paging.
		this.mProtocolExecutor.setmExecutorParams(mCursor);

		// 请求热点资讯列表
		AppLogicManagerPortal.businessLogicManager().requestHotNewsList(
				mProtocolExecutor, mDelegate);
	}

	IRaceListLogicManagerDelegate mDelegate = new IRaceListLogicManagerDelegate() {

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestListFinish(List<RaceInfo> list, String cursor,
				int newCount, int totalCount) {
			// Entries are stored only when the server reports a nonzero total or rows are already
			// held, and only when the page brings new entries. For example, a first page with
			// totalCount 0 leaves the list null, so reloadData shows an empty list, or just the
			// placeholder when it is on.
			if (totalCount != 0
					|| (mInfoList != null && mInfoList.size() >= 1)) {

				if (newCount == 0) {
					// 无新数据时不做处理
				} else {
					// setmInfoList replaces the rows with this page rather than appending to them.
					setmInfoList(list);
				}
			}

			// reloadData rereads readLocalData. The next call reports more data while the returned
			// page is shorter than the total, e.g. 10 of 25 gives true.
			reloadData();
			// 根据是否还有更多数据设置footview状态
			onRequestFinish(true, list != null && list.size() < totalCount,
					newCount);

			// 设置cursor
			if (!StringUtil.isEmptyOrNull(cursor)) {
				mCursor = cursor;
			}

			// 隐藏等待层
			LoadingView.hideWaiting(mContext);

			// 首次加载数据时：
			if (isBeginRefresh) {
				// On a first page, a host activity's header is hidden when no new entries came
				// back and shown otherwise. Hosts of other types are left alone.
				if (mContext instanceof RaceLimitListActivity) {
					if (newCount == 0) {
						// 隐藏头部
						((RaceLimitListActivity) mContext)
								.setHeaderVisible(View.GONE);
					} else {
						// 显示头部
						((RaceLimitListActivity) mContext)
								.setHeaderVisible(View.VISIBLE);
					}
				}
				if (mContext instanceof RaceCollegeListActivity) {
					if (newCount == 0) {
						// 隐藏头部
						((RaceCollegeListActivity) mContext)
								.setHeaderVisible(View.GONE);
					} else {
						// 显示头部
						((RaceCollegeListActivity) mContext)
								.setHeaderVisible(View.VISIBLE);
					}
				}
				if (mContext instanceof MainActivity) {
					if (newCount == 0) {
						// 隐藏热点资讯头部
						((MainActivity) mContext)
								.setInformationHotNewsHeaderVisible(View.GONE);
					} else {
						// 显示热点资讯头部
						((MainActivity) mContext)
								.setInformationHotNewsHeaderVisible(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			// 隐藏等待层
			LoadingView.hideWaiting(mContext);

			String msg;
			// Falls back to the default failure message when no error object is given.
			if (error != null) {
				msg = error.getmErrorMsg();
			} else {
				msg = mRequestErrorMsg;
			}
			ToastUtil.showText(mContext, msg);

			onRequestFinish(false, false, 0);
		}
	};

	/**
	 * 设置view的数据
	 * 
	 * @param list
	 */
	public void setmInfoList(List list) {
		// Always builds a new list, so the entries are copied out of the caller's list, and a null
		// list leaves the adapter empty.
		mInfoList = new ArrayList<RaceInfo>();
		if (list != null) {
			mInfoList.addAll(list);
		}
	}
}
