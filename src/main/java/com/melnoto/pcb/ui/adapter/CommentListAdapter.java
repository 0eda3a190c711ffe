/*
 * Shows the comment list of one published item and keeps it in step with server calls. requestData
 * and requestMoreData send the list request with the stored cursor, and the list delegate merges
 * each page into mRecordList by comment id, using mModuleIdMap so a repeated id replaces the
 * existing row instead of being added again. getView binds each CommentInfo to a recycled row, or
 * to a placeholder row that readLocalData inserts when the list is empty. Delete, reply, zan and
 * cai taps on a row go to the business logic manager through the matching executor and delegate.
 * zan and cai taps update the row locally before the request is sent.
 */
package com.melnoto.pcb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ICommentListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateCommentLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleOperationUpdateProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.CommentListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.CommentListActivity;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.adapter.business.AlbumListAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.date.DateUtils;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************************************************************************************
 * 评论列表适配器
 **************************************************************************************************/
public class CommentListAdapter extends BasePullListAdapter {
	private static final String TAG = "CommentListAdapter";

	// 评论列表协议
	protected CommentListProtocolExecutor mProtocolExecutor = null;
	// 更新文章相关操作协议
	protected ArticleOperationUpdateProtocolExecutor mUpdateProtocolExecutor = null;
	// 评论删除协议
	protected CommentDeleteProtocolExecutor mDeleteProtocolExecutor = null;
	// 显示列表
	protected List<CommentInfo> mRecordList = null;
	/** 存储有效ID */
	protected Map<String, CommentInfo> mModuleIdMap = null;
	// 错误提示
	protected String mRequestErrorMsg = "获取评论列表失败";
	// 是否为下拉加载数据
	protected boolean isBeginRefresh = true;
	// 是否弹出无记录提示
	protected boolean mIsPopRecordEmpty = true;
	// 游标起始位置
	protected String mCursor = "0";
	// 位置
	protected int mPosition = 0;
	// 用户ID
	protected String mUserId = null;
	protected String mPublishId = null;
	// 是否允许操作
	protected boolean mOpertionEnable = false;

	protected boolean mReplyEnable = false;

	// 是否显示没数据或错误界面
	protected boolean mIsShowRowEmptyView = false;

	/**
	 * Leaves inflater and all three protocol executors null, so getView and the request methods
	 * can only be used after the longer constructor.
	 */
	public CommentListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
		super(context, pullListAdapterDelegate);
	}

	/**
	 * userId and id go into the list and update executors, so one adapter serves one user and one
	 * published item for its whole life.
	 */
	public CommentListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String id,
			boolean operationEnable, boolean replyEnable, boolean isPopRecordEmpty, boolean isShowRowEmptyView) {
		super(context, pullListAdapterDelegate);
		// getView inflates both row layouts through this inflater.
		inflater = LayoutInflater.from(context);
		mUserId = userId;
		mPublishId = id;
		mOpertionEnable = operationEnable;
		mReplyEnable = replyEnable;
		mIsPopRecordEmpty = isPopRecordEmpty;
		mProtocolExecutor = new CommentListProtocolExecutor(mUserId, mPublishId);
		mUpdateProtocolExecutor = new ArticleOperationUpdateProtocolExecutor(mUserId);
		mDeleteProtocolExecutor = new CommentDeleteProtocolExecutor();
		mIsShowRowEmptyView = isShowRowEmptyView;
	}

	// 评论删除回调
	IUpdateCommentLogicManagerDelegate mDeleteDelegate = new IUpdateCommentLogicManagerDelegate() {

		// Hides the waiting dialog shown by the delete click and shows the server's message; error
		// is dereferenced without a null check.
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			ToastUtil.showText(mContext, error.getmErrorMsg());
		}

		@Override
		public void onRequestSuccess(String commentId, String addTime) {
			// mPosition is the row index saved when the delete button was tapped, so the row
			// removed is the one at that index at the time the reply arrives.
			if (mRecordList != null && mPosition >= 0) {
				mRecordList.remove(mPosition);
				reloadData();
			}
			((CommentListActivity) mContext).mNewCommentNumber--;
			LoadingView.hideWaiting(mContext);
		}

		@Override
		public void onRequestSuccess() {
			LoadingView.hideWaiting(mContext);
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}

	};

	// 评论列表请求回调
	ICommentListLogicManagerDelegate mDelegate = new ICommentListLogicManagerDelegate() {

		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			// A null error falls back to mRequestErrorMsg, for example the default text for a
			// failed comment list.
			String msg = (error != null) ? error.getmErrorMsg() : mRequestErrorMsg;
			ToastUtil.showText(mContext, msg);
			// Reports the request as failed with no more data, so the base adapter can end its
			// loading state.
			CommentListAdapter.this.onRequestFinish(false, false, 0);
		}

		@Override
		public void onRequestListFinish(List<CommentInfo> list, String cursor, int newCount, int totalCount) {
			// The empty case applies only when the server reports zero in total and nothing real
			// is shown yet: no list, an empty list, or just the single placeholder row added by
			// readLocalData.
			if (totalCount == 0
					&& (mRecordList == null || mRecordList.size() < 1 || (mRecordList.size() == 1 && "#%simulatelistadapter988$*"
							.equals(mRecordList.get(0).getmId())))) {
				if (mIsPopRecordEmpty) {
					ToastUtil.showText(mContext, getmRecordEmpty());
				}
			} else if (newCount != 0) {
				// Incoming ids are checked against every id already seen. For example, if the page
				// holds A and B and B was added earlier by insertListData, only A goes into
				// addList, while B's map entry is replaced by the fresh object. setmRecordList
				// then swaps that fresh object into the existing B row.
				if (mModuleIdMap == null) {
					mModuleIdMap = new HashMap<String, CommentInfo>();
				}

				List<CommentInfo> addList = new ArrayList<CommentInfo>();
				for (CommentInfo listInfo : list) {
					if (!mModuleIdMap.containsKey(listInfo.getmId())) {
						addList.add(listInfo);
					} else {
						mModuleIdMap.remove(listInfo.getmId());
					}
					mModuleIdMap.put(listInfo.getmId(), listInfo);
				}
				// A page made only of known ids adds nothing; on a load-more this is shown as the
				// no-more-records message.
				if (addList.size() < 1) {
					if (!isBeginRefresh) {
						ToastUtil.showText(mContext, getmRecordNoMore());
					}
				} else {
					setmRecordList(addList);
				}
			} else if (!isBeginRefresh) {
				ToastUtil.showText(mContext, getmRecordNoMore());
			}
			CommentListAdapter.this.reloadData();
			LoadingView.hideWaiting(mContext);
			// hasMore is true while fewer rows are held than the server's total; for example, 20
			// loaded of 35 gives true, and 35 of 35 gives false.
			CommentListAdapter.this.onRequestFinish(true, (mRecordList != null && mRecordList.size() < totalCount), newCount);
			if (!StringUtil.isEmptyOrNull(mCursor)) {
				mCursor = cursor;
			}
		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	// 加载页面ViewHolder
	public static class ViewHolder {

		/** 头像 */
		public ImageView avatar;
		/** 名称 */
		public TextView name1;
		/** 描述 */
		public TextView description;
		/** 日期 */
		public TextView date;
		/** 删除按钮 */
		public ImageView delete;
		/** 名称 */
		public TextView name2;
		/** 描述 */
		public TextView description2;

		public ImageView zan;
		public TextView zanCount;
		public ImageView cai;
		public TextView caiCount;
		public RelativeLayout zan_layout;
		public RelativeLayout cai_layout;
		public RelativeLayout reply_layout;

	}

	/** 本地布局加载器 */
	protected LayoutInflater inflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int pos = position;
		final ViewHolder holder;
		final CommentInfo info = (CommentInfo) getItem(position);

		// Rows whose id equals the placeholder id written by readLocalData use the placeholder
		// layout, which is disabled and not clickable.
		if (info != null && "#%simulatelistadapter988$*".equals(info.getmId())) {
			// Both row layouts share this list, so a recycled view is reused only if it has the id
			// found in the needed layout. Otherwise a new one is inflated.
			if (convertView == null || convertView.findViewById(R.id.id_row_data_simulate) == null) {
				convertView = inflater.inflate(R.layout.view_row_simulatedata, null);
				convertView.setEnabled(false);
				convertView.setClickable(false);
			}
			return convertView;
		} else {

			// A recycled view without this id is not a comment row and holds no ViewHolder tag, so
			// it has to be inflated again before getTag can be used.
			if (convertView == null || convertView.findViewById(R.id.id_common_imageview) == null) {
				convertView = inflater.inflate(R.layout.view_row_feedback, null);
				holder = new ViewHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_row_cell_image);
				holder.date = (TextView) convertView.findViewById(R.id.id_common_row_cell_text);
				holder.name1 = (TextView) convertView.findViewById(R.id.id_common_text);
				holder.description = (TextView) convertView.findViewById(R.id.id_common_edittext);
				holder.delete = (ImageView) convertView.findViewById(R.id.id_common_imageview);
				holder.reply_layout = (RelativeLayout) convertView.findViewById(R.id.id_common_layout7);
				holder.name2 = (TextView) convertView.findViewById(R.id.id_common_row_cell_text12);
				holder.description2 = (TextView) convertView.findViewById(R.id.id_common_edittext11);
				holder.zan_layout = (RelativeLayout) convertView.findViewById(R.id.id_common_layout6);
				holder.zan = (ImageView) convertView.findViewById(R.id.id_common_imageview3);
				holder.zanCount = (TextView) convertView.findViewById(R.id.id_common_text3);
				holder.cai_layout = (RelativeLayout) convertView.findViewById(R.id.id_common_layout5);
				holder.cai = (ImageView) convertView.findViewById(R.id.id_common_imageview2);
				holder.caiCount = (TextView) convertView.findViewById(R.id.id_common_text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The zan and cai blocks are set on every bind, so a recycled row never keeps the
			// visibility of the previous row.
			if (mOpertionEnable) {
				holder.zan_layout.setVisibility(View.VISIBLE);
				holder.cai_layout.setVisibility(View.VISIBLE);
			} else {
				holder.zan_layout.setVisibility(View.GONE);
				holder.cai_layout.setVisibility(View.GONE);
			}

			// 适配参数
			if (info != null && info instanceof CommentInfo) {
				// 设置相关参数
				info.setmPosition(position);

				// The avatar address is the configured API base URL with the item's logo path
				// appended, cut to a round shape.
				Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogoUrl()).fit()
						.transform(new RoundTransformation()).into(holder.avatar);
				holder.name1.setText(info.getmAuthor());

				TextViewUtils.setSmiledTextDisplay(mContext, holder.description, info.getmContent());
				holder.date.setText(DateUtils.getTimestampDateString(DateUtils.getDate(info.getmAddtime())));
				// The reply block appears only when the comment names a reply user. Otherwise it
				// is hidden, so a recycled row drops the previous row's reply.
				if (!StringUtil.isEmptyOrNull(info.getmReplyUserName())) {
					holder.reply_layout.setVisibility(View.VISIBLE);
					holder.name2.setText(info.getmReplyUserName());
					TextViewUtils.setSmiledTextDisplay(mContext, holder.description2, info.getmReplyContent());
				} else {
					holder.reply_layout.setVisibility(View.GONE);
				}

				// 删除评论按钮显示和点击事件
				if ("owner".equals(info.getmOwner())) {
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setImageResource(R.drawable.ico_comment_delete);
					holder.delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Records which row to remove once the delete delegate reports
							// success.
							mPosition = pos;

							mDeleteProtocolExecutor.setmExecutorParams(info.getmId());
							AppLogicManagerPortal.businessLogicManager().requestCommentDelete(mDeleteProtocolExecutor, mDeleteDelegate);

							LoadingView.showWaiting(true, mContext);
						}
					});
				} else if (mReplyEnable) {
					// 回复提示
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setImageResource(R.drawable.ico_comment_reply);
					holder.delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转评论发布
							ActivityUtil.startActivityCommentPublish(mContext, 1001,
									mPublishId, info.getmId(), info.getmReplyUserId(), info.getmAuthor(), info.getmContent());
						}
					});
				} else {
					// Clearing the listener stops a recycled row from keeping the delete or reply
					// handler of the row it last showed.
					holder.delete.setVisibility(View.INVISIBLE);
					holder.delete.setImageDrawable(null);
					holder.delete.setOnClickListener(null);
				}

				// 赞踩计数
				holder.zanCount.setText(info.getmZanCount());
				holder.caiCount.setText(info.getmCaiCount());
				// 赞点击事件
				holder.zan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 赞
						updateArticleOperation(info.getmPosition(), AlbumListAdapter.Operation.zan);
					}
				});
				// 赞图标
				if (!StringUtil.isEmptyOrNull(info.getmZan()) && "1".equals(info.getmZan())) {
					Picasso.with(mContext).load(R.drawable.ico_zan_done).into(holder.zan);
				} else {
					Picasso.with(mContext).load(R.drawable.ico_zan).into(holder.zan);
				}
				// 踩点击事件
				holder.cai.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 踩
						updateArticleOperation(info.getmPosition(), AlbumListAdapter.Operation.cai);
					}
				});
				// 踩图标
				if (!StringUtil.isEmptyOrNull(info.getmCai()) && "1".equals(info.getmCai())) {
					Picasso.with(mContext).load(R.drawable.ico_cai_done).into(holder.cai);
				} else {
					Picasso.with(mContext).load(R.drawable.ico_cai).into(holder.cai);
				}

			} else {
				// With no CommentInfo at this position, the recycled row is reset to empty text,
				// default icons and zero counts.
				holder.avatar.setImageBitmap(null);
				holder.name1.setText(null);
				holder.description.setText(null);
				holder.date.setText(null);
				if (mReplyEnable) {
					holder.delete.setImageResource(R.drawable.ico_comment_reply);
				} else {
					holder.delete.setImageDrawable(null);
				}
				holder.delete.setOnClickListener(null);
				holder.reply_layout.setVisibility(View.GONE);
				holder.cai.setImageResource(R.drawable.ico_cai);
				holder.caiCount.setText(String.valueOf(0));
				holder.zan.setImageResource(R.drawable.ico_zan);
				holder.zanCount.setText(String.valueOf(0));
			}

		}
		return convertView;
	}

	/**
	 * Toggles the chosen state on the item before the server replies. Empty or "2" becomes "1" and
	 * the count goes up; "1" becomes "2" and it goes down. For example, zan "2" with count "5"
	 * becomes zan "1" with count "6", and "1" is passed as the executor parameter. Counts are
	 * decimal strings, and a count string that is not a number makes Integer.valueOf throw. favour
	 * changes only its flag.
	 */
	public void updateArticleOperation(int position, AlbumListAdapter.Operation operation) {
		CommentInfo info = (CommentInfo) getItem(position);

		// 赞踩本地反映
		if (AlbumListAdapter.Operation.zan == operation) {
			// 赞
			if (StringUtil.isEmptyOrNull(info.getmZan()) || "2".equals(info.getmZan())) {
				// 赞成
				info.setmZan("1");
				info.setmZanCount(String.valueOf(Integer.valueOf(info.getmZanCount()) + 1));
				// 参数
				mUpdateProtocolExecutor.setmExecutorGoodOperationParams(info.getmPosition(), info.getmId(), "1");
			} else {
				// 取消赞成
				info.setmZan("2");
				info.setmZanCount(String.valueOf(Integer.valueOf(info.getmZanCount()) - 1));
				// 参数
				mUpdateProtocolExecutor.setmExecutorGoodOperationParams(info.getmPosition(), info.getmId(), "2");
			}
		} else if (AlbumListAdapter.Operation.cai == operation) {
			// 踩
			if (StringUtil.isEmptyOrNull(info.getmCai()) || "2".equals(info.getmCai())) {
				// 踩
				info.setmCai("1");
				info.setmCaiCount(String.valueOf(Integer.valueOf(info.getmCaiCount()) + 1));
				// 参数
				mUpdateProtocolExecutor.setmExecutorBadOperationParams(info.getmPosition(), info.getmId(), "1");
			} else {
				// 取消踩
				info.setmCai("2");
				info.setmCaiCount(String.valueOf(Integer.valueOf(info.getmCaiCount()) - 1));
				// 参数
				mUpdateProtocolExecutor.setmExecutorBadOperationParams(info.getmPosition(), info.getmId(), "2");
			}
		} else if (AlbumListAdapter.Operation.favour == operation) {
			// 收藏
			if (StringUtil.isEmptyOrNull(info.getmFavour()) || "2".equals(info.getmFavour())) {
				// 收藏
				info.setmFavour("1");
				// 参数
				mUpdateProtocolExecutor.setmExecutorCollectionOperationParams(info.getmPosition(), info.getmId(), "1");
			} else {
				// 取消收藏
				info.setmFavour("2");
				// 参数
				mUpdateProtocolExecutor.setmExecutorCollectionOperationParams(info.getmPosition(), info.getmId(), "2");
			}
		}
		// Redraws the rows first so the new icon and count appear at once, then sends the request
		// with the parameters set above.
		reloadData();

		AppLogicManagerPortal.businessLogicManager().requestArticleOperationUpdate(mUpdateProtocolExecutor, mUpdateDelegate);
	}

	/**
	 * 读取本地
	 */
	@Override
	protected List readLocalData() {
		// Always hands the base adapter a non-null list, even before any data has arrived.
		if (mRecordList == null) {
			mRecordList = new ArrayList<CommentInfo>();
		}
		// Keeps exactly one placeholder row in an empty list. The placeholder is removed only when
		// it sits first and real rows have come in after it.
		if (mIsShowRowEmptyView) {
			if (mRecordList.size() < 1) {
				// 显示空白模拟行
				CommentInfo info = new CommentInfo();
				info.setmId("#%simulatelistadapter988$*");
				mRecordList.add(info);
			} else if ("#%simulatelistadapter988$*".equals(mRecordList.get(0).getmId()) && mRecordList.size() > 1) {
				mRecordList.remove(0);
			}
		}
		return mRecordList;
	}

	/**
	 * 请求网络数据
	 */
	@Override
	public void requestData() {
		// A refresh starts from cursor "0" and drops the list and the id map, so rows from the
		// earlier load are neither shown nor treated as duplicates.
		isBeginRefresh = true;
		mCursor = "0";
		mRecordList = null;
		mModuleIdMap = null;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestCommentList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * 请求网络数据
	 */
	@Override
	public void requestMoreData() {
		// A load-more keeps the list, the id map and the cursor from the last reply;
		// onRequestListFinish decides whether "no more" is shown.
		isBeginRefresh = false;
		onRequestBegin(false);
		mProtocolExecutor.setmExecutorParams(mCursor);
		AppLogicManagerPortal.businessLogicManager().requestCommentList(mProtocolExecutor, mDelegate);
		LoadingView.showWaiting(true, mContext);
	}

	/**
	 * 设置最新的数据
	 * 
	 * @param recordList
	 *            最新数据
	 */
	public void setmRecordList(List<CommentInfo> recordList) {
		// A null list is ignored. Otherwise the rows are appended and the whole list is rebuilt,
		// with each row whose id is in mModuleIdMap replaced by the object stored there, so later
		// data for an id wins.
		if (recordList != null) {
			if (mRecordList == null) {
				mRecordList = new ArrayList<CommentInfo>();
			}
			if (mModuleIdMap == null) {
				mModuleIdMap = new HashMap<String, CommentInfo>();
			}
			mRecordList.addAll(recordList);

			List<CommentInfo> newRecordList = new ArrayList<CommentInfo>();
			for (CommentInfo listInfo : mRecordList) {
				if (mModuleIdMap.containsKey(listInfo.getmId())) {
					newRecordList.add(mModuleIdMap.get(listInfo.getmId()));
				} else {
					newRecordList.add(listInfo);
				}
			}
			mRecordList = newRecordList;
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param id
	 * @param status
	 */
	public void setRecordStatus(String id, String status) {
		if (mRecordList != null && id != null) {
			for (CommentInfo listInfo : mRecordList) {
				if (id.equals(listInfo.getmId())) {
				}
			}
		}
	}

	/**
	 * 数据更新
	 * 
	 * @param id
	 * @param address
	 * @param longitude
	 * @param latitude
	 * @param click_type
	 */
	public void updateRowView(String id, String address, String longitude, String latitude, String click_type) {
		// Builds a new list without every row whose id equals id, then runs the base adapter's
		// begin, reload and finish steps, reporting success with more data available.
		List<CommentInfo> newRecordList = new ArrayList<CommentInfo>();
		for (CommentInfo listInfo : mRecordList) {
			if (!listInfo.getmId().equals(id)) {
				newRecordList.add(listInfo);
			}
		}
		mRecordList = newRecordList;
		onRequestBegin(false);
		reloadData();
		onRequestFinish(true, true, 0);
	}

	public List<CommentInfo> getmRecordList() {
		return mRecordList;
	}

	/**
	 * 通用错误
	 * 
	 * @param error
	 */
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		LoadingView.hideWaiting(mContext);
		// A null error falls back to the current request error message, which setmRequestErrorMsg
		// can change.
		String msg = (error != null) ? error.getmErrorMsg() : getmRequestErrorMsg();
		ToastUtil.showText(mContext, msg);
	}

	/**
	 * Puts a new comment at the top and records its id, so a later page holding the same id is
	 * treated as known and not appended again. A null info changes nothing.
	 */
	public void insertListData(CommentInfo info) {
		if (info != null) {
			if (mRecordList == null) {
				mRecordList = new ArrayList<CommentInfo>();
			}
			if (mModuleIdMap == null) {
				mModuleIdMap = new HashMap<String, CommentInfo>();
			}

			mRecordList.add(0, info);
			mModuleIdMap.put(info.getmId(), info);
			reloadData();
		}
	}

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
	
	// 更新赞踩
	IUpdateResultLogicManagerDelegate mUpdateDelegate = new IUpdateResultLogicManagerDelegate() {

		// The zan, cai and favour update delegate does nothing on success or failure, so the local
		// state set by updateArticleOperation stays as it is in both cases.
		@Override
		public void onLogicManagerCommonError(BaseError error) {
		}

		@Override
		public void onRequestSuccess() {

		}
		
		@Override
		public void onRequestFail(BaseError error) {
			// Failures go to the empty common error handler above.
			onLogicManagerCommonError(error);
		}

		@Override
		public void onRequestSuccess(String reason) {
			
		}

	};
	
	/**
	 * Redraws the list and sends the update executor with whatever parameters it holds from the
	 * last call that set them.
	 */
	public void updateArticleOperation(int position, boolean isType) {
		reloadData();

		AppLogicManagerPortal.businessLogicManager().requestArticleOperationUpdate(mUpdateProtocolExecutor, mUpdateDelegate);
	}
	/**
	 * Shown by the list delegate when the server reports no comments and no real rows are shown.
	 */
	protected String mRecordEmpty = "暂无记录";

	public String getmRecordEmpty() {
		return mRecordEmpty;
	}

	/**
	 * Shown on a load-more that brings no new comment ids.
	 */
	protected String mRecordNoMore = "已是最新记录";

	public String getmRecordNoMore() {
		return mRecordNoMore;
	}
}
