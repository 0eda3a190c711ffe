/*
 * Shows a pull-to-refresh list of information entries, loaded page by page through the business
 * logic manager and added up across pages. requestData clears the rows, resets the cursor, asks
 * for the first page with mDelegate and also asks a known host activity to refresh its own data.
 * requestMoreData asks for the next page from the stored cursor. The delegate appends new entries,
 * shows a toast when there is nothing or nothing new, and calls reloadData so readLocalData can
 * add or drop the placeholder row. It then updates the footer, cursor, host header and waiting
 * layer, while getView picks the placeholder or entry layout for each item.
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
import com.melnoto.pcb.logic.business.protocol.InfomationListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.RaceCollegeListActivity;
import com.melnoto.pcb.ui.activity.business.RaceLimitListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球资讯列表的adapter
 */
public class InformationListAdapter extends BasePullListAdapter {

	/**
	 * One executor instance is reused, and only its cursor parameter changes between requests.
	 */
	protected InfomationListProtocolExecutor mProtocolExecutor = null;
	/** 请求失败提示语 */
	private String mRequestErrorMsg = "获取篮球资讯失败";
	/**
	 * Rows gathered across pages. requestData sets this to null, and it stays null until the first
	 * response stores entries.
	 */
	protected List<InfomationInfo> mInfoList = null;

	protected boolean isBeginRefresh = true;
	protected String mCursor = "0";

	protected String mId = null;

	protected LayoutInflater inflater;

	public InformationListAdapter(Context context,
			IBasePullListAdapterDelegate pullListAdapterDelegate, String type,
			boolean isShowRowEmptyView) {
		super(context, pullListAdapterDelegate);

		inflater = LayoutInflater.from(context);

		this.mProtocolExecutor = new InfomationListProtocolExecutor(
				PropertyPersistanceUtil.getLoginId(), type);

		// This assignment wins over the field's default of false, because instance initializers
		// run before the constructor body.
		mIsShowRowEmptyView = isShowRowEmptyView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InfomationInfo info = (InfomationInfo) getItem(position);

		// The sentinel id marks the placeholder row inserted by readLocalData.
		if (info != null
				&& "#%simulatelistadapter988$*".equals(info.getmId())) {
			// A recycled view is reused only if it already has the placeholder layout, since entry
			// rows and the placeholder share one list.
			if (convertView == null
					|| convertView.findViewById(R.id.id_row_data_simulate) == null) {

				convertView = inflater.inflate(R.layout.view_row_simulatedata,
						null);

				convertView.setEnabled(false);
				convertView.setClickable(false);
			}

		} else {
			// 设置布局、设置图片、设置标题
			ViewHolder viewHolder;
			// A recycled placeholder view lacks the image view and the holder tag, so a fresh
			// entry row is inflated instead.
			if (convertView == null
					|| convertView.findViewById(R.id.id_common_imageview) == null) {
				convertView = inflater.inflate(
						R.layout.view_row_thumb_texttitlerow1_text, null);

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

			// 为视图设置数据
			if (info != null && info instanceof InfomationInfo) {
				// 加载图片
				Picasso.with(mContext)
						.load(DefaultConfigUtil.getConfigWebUrl()
								+ info.getmImage()).into(viewHolder.pic);

				viewHolder.subject.setText(info.getmSubject());
				// Content text passes through TextViewUtils.replaceStrToEnter before it is shown.
				viewHolder.content.setText(TextViewUtils
						.replaceStrToEnter(info.getmContent()));
				viewHolder.remark.setText(info.getmViewCount());
			} else {
				// 无数据时清空
				viewHolder.pic.setImageBitmap(null);
				// Clearing every field keeps a recycled row from showing stale data.
				viewHolder.subject.setText(null);
				viewHolder.content.setText(null);
				viewHolder.remark.setText(null);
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
	protected boolean mIsShowRowEmptyView = false;

	@Override
	protected List readLocalData() {
		if (mInfoList == null) {
			mInfoList = new ArrayList<InfomationInfo>();
		}

		// Adds one sentinel row to an empty list and drops a sentinel from the head once real rows
		// follow it, e.g. [placeholder, A] becomes [A]. This matters here because setmInfoList
		// appends behind any placeholder already held.
		if (mIsShowRowEmptyView) {
			if (mInfoList.size() < 1) {
				InfomationInfo emptyInfo = new InfomationInfo();
				emptyInfo.setmId("#%simulatelistadapter988$*");

				mInfoList.add(emptyInfo);
			} else {
				if ("#%simulatelistadapter988$*".equals(mInfoList.get(0)
						.getmId()) && mInfoList.size() > 1) {
					mInfoList.remove(0);
				}
			}
		}

		return mInfoList;
	}

	@Override
	public void requestData() {
		// 标记为刷新
		this.isBeginRefresh = true;
		this.mCursor = "0";
		// Clearing the rows makes the next response start a new list instead of appending to old
		// pages.
		this.mInfoList = null;

		// 请求开始前的准备
		this.onRequestBegin(false);
		// 构建请求
		this.mProtocolExecutor.setmExecutorParams(this.mCursor);
		// 请求资讯列表
		AppLogicManagerPortal.businessLogicManager().requestInfomationList(
				mProtocolExecutor, mDelegate);
		// 显示等待层
		LoadingView.showWaiting(true, mContext);

		// A refresh also asks a host activity of a known type to reload its own data.
		if (mContext instanceof RaceLimitListActivity) {
			((RaceLimitListActivity) mContext).requestADData();
		}
		if (mContext instanceof RaceCollegeListActivity) {
			((RaceCollegeListActivity) mContext).requestADData();
		}

		if (mContext instanceof MainActivity) {
			((MainActivity) mContext).requestData();
		}
	}

	@Override
	public void requestMoreData() {
		// 标记为加载更多
		this.isBeginRefresh = false;

		// 请求开始前的准备
		this.onRequestBegin(false);
		// 构建请求
		this.mProtocolExecutor.setmExecutorParams(this.mCursor);
		// 请求资讯列表
		AppLogicManagerPortal.businessLogicManager().requestInfomationList(
				mProtocolExecutor, mDelegate);
		// 显示等待层
		LoadingView.showWaiting(true, mContext);
	}

	IInfomationListLogicManagerDelegate mDelegate = new IInfomationListLogicManagerDelegate() {

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestListFinish(List<InfomationInfo> list,
				String cursor, int newCount, int totalCount) {
			// 没有任何数据（或只有空ROW）时提示暂无记录
			if (totalCount == 0
					&& (mInfoList == null
							|| mInfoList.size() < 1 || (mInfoList.size() == 1 && "#%simulatelistadapter988$*"
							.equals(mInfoList.get(0).getmId())))) {
				// Shown when the server reports no entries and the list holds nothing or only the
				// placeholder.
				ToastUtil.showText(mContext, "暂无记录");
			} else {
				if (newCount == 0) {
					// An empty page shows a toast only on load-more; on a refresh it stays silent.
					if (!isBeginRefresh) {
						ToastUtil.showText(mContext, "已是最新数据");
					}
				} else {
					// Appends this page to the rows already held.
					setmInfoList(list);
				}
			}

			// After reloading, more data is reported while the held rows are fewer than the total,
			// e.g. 20 held of 25 gives true.
			reloadData();
			// 根据是否还有更多数据设置footview状态
			onRequestFinish(true, mInfoList != null && mInfoList.size() < totalCount,
					newCount);

			if (!StringUtil.isEmptyOrNull(cursor)) {
				// The cursor moves only when the response supplies one, so an empty cursor sends
				// the same position again next time.
				mCursor = cursor;
			}

			// Only on a refresh is the host activity's header shown when new entries came, or
			// hidden when none did.
			if (isBeginRefresh) {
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
			}

			// 隐藏等待层
			LoadingView.hideWaiting(mContext);
		}

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);

			String msg;
			// Uses the default failure message when no error object is given.
			if (error != null) {
				msg = error.getmErrorMsg();
			} else {
				msg = mRequestErrorMsg;
			}
			ToastUtil.showText(mContext, msg);

			onRequestFinish(true, false, 0);
		}
	};

	/**
	 * 设置view的数据
	 * 
	 * @param list
	 */
	public void setmInfoList(List list) {
		// A null list is ignored. Otherwise the entries are appended, and the list is created
		// first if requestData cleared it.
		if (list != null) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<InfomationInfo>();
			}

			mInfoList.addAll(list);
		}
	}
}
