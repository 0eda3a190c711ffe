/*
 * Binds feedback rows from CommentInfo items and issues paged feedback-list requests through
 * FeedBackListProtocolExecutor. The four-argument constructor creates the executor for the user.
 * requestData restarts paging from cursor "0" and clears cached records. requestMoreData keeps the
 * current cursor. Both hand the executor and mDelegate to the business logic manager and show the
 * loading view. getView fills each row. Taps on the like and dislike icons call the inherited
 * updateArticleOperation with the position stored on the item during binding.
 */
package com.melnoto.pcb.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.CommentInfo;
import com.melnoto.pcb.logic.business.protocol.FeedBackListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.FeedBackListActivity;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.adapter.business.AlbumListAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.date.DateUtils;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

public class FeedBackListAdapter extends CommentListAdapter {

	/**
	 * 请求协议执行器
	 */
	protected FeedBackListProtocolExecutor mProtocolExecutor = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param delegate
	 *            回调对象
	 */
	public FeedBackListAdapter(Context context, IBasePullListAdapterDelegate delegate) {
		super(context, delegate);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param delegate
	 *            回调对象
	 * @param userId
	 *            用户id
	 * @param id
	 *            信息id
	 */
	public FeedBackListAdapter(Context context, IBasePullListAdapterDelegate delegate, String userId, String id) {
		super(context, delegate, userId, id, true, true, true, false);
		// Created after the super call, because the executor reads the inherited mUserId field,
		// which is set up from the userId argument.
		mProtocolExecutor = new FeedBackListProtocolExecutor(mUserId);
		// 操作按钮显示
		mOpertionEnable = true;
		// 设置请求失败提示文字
		mRequestErrorMsg = "获取意见反馈列表失败";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 数据填充
		ViewHolder holder = null;
		// A new row is inflated once and its subviews are cached in a ViewHolder stored as the
		// tag. Recycled rows read the holder back instead of looking views up again.
		if (convertView == null) {
			// 构建页面对象
			convertView = inflater.inflate(R.layout.view_row_feedback, null);
			// 构建视图变量holder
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
			((TextView) convertView.findViewById(R.id.id_common_row_cell_text11)).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because recycled rows keep the state of their previous
		// item. The delete icon is not shown in the enabled branch, and data rows hide it again
		// further down.
		if (mOpertionEnable) {
			holder.zan_layout.setVisibility(View.VISIBLE);
			holder.cai_layout.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
			holder.zan_layout.setVisibility(View.GONE);
			holder.cai_layout.setVisibility(View.GONE);
		}
		// 获得参数对象
		final CommentInfo info = (CommentInfo) getItem(position);
		// 检查是否有数据
		if (info != null && info instanceof CommentInfo) {
			// 记录位置信息
			info.setmPosition(position);
			// 填充页面
			Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogoUrl()).fit()
					.transform(new RoundTransformation()).into(holder.avatar);
			holder.name1.setText(info.getmAuthor());
			TextViewUtils.setSmiledTextDisplay(mContext, holder.description, info.getmContent());
			holder.date.setText(DateUtils.getTimestampDateString(DateUtils.getDate(info.getmAddtime())));
			// The reply block appears only when a reply user id is present. Otherwise it is hidden
			// so a recycled row does not show an older reply.
			if (!StringUtil.isEmptyOrNull(info.getmReplyUserId())) {
				holder.reply_layout.setVisibility(View.VISIBLE);
				holder.name2.setText(info.getmReplyUserName());
				TextViewUtils.setSmiledTextDisplay(mContext, holder.description2, info.getmReplyContent());
			} else {
				holder.reply_layout.setVisibility(View.GONE);
			}
			holder.delete.setVisibility(View.GONE);
			holder.zanCount.setText(info.getmZanCount());
			holder.caiCount.setText(info.getmCaiCount());
			// A new listener is set on each bind and replaces the one from the row's previous
			// item.
			holder.zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateArticleOperation(info.getmPosition(), AlbumListAdapter.Operation.zan);
				}
			});
			// Only the string "1" shows the done icon. Null, empty or any other value shows the
			// plain icon.
			if (!StringUtil.isEmptyOrNull(info.getmZan()) && "1".equals(info.getmZan())) {
				Picasso.with(mContext).load(R.drawable.ico_zan_done).into(holder.zan);
			} else {
				Picasso.with(mContext).load(R.drawable.ico_zan).into(holder.zan);
			}
			holder.cai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateArticleOperation(info.getmPosition(), AlbumListAdapter.Operation.cai);
				}
			});
			if (!StringUtil.isEmptyOrNull(info.getmCai()) && "1".equals(info.getmCai())) {
				Picasso.with(mContext).load(R.drawable.ico_cai_done).into(holder.cai);
			} else {
				Picasso.with(mContext).load(R.drawable.ico_cai).into(holder.cai);
			}
		} else {
			// 无数据时清空页面
			holder.avatar.setImageBitmap(null);
			holder.name1.setText(null);
			holder.description.setText(null);
			holder.date.setText(null);
			holder.delete.setImageResource(R.drawable.ico_comment_reply);
			holder.delete.setOnClickListener(null);
			holder.reply_layout.setVisibility(View.GONE);
			holder.cai.setImageResource(R.drawable.ico_cai);
			holder.caiCount.setText("0");
			holder.zan.setImageResource(R.drawable.ico_zan);
			holder.zanCount.setText("0");
		}
		return convertView;
	}

	@Override
	public void requestData() {
		// 设置参数
		isBeginRefresh = true;
		// Cursor "0" restarts paging from the first page. Clearing the record list and the module
		// id map lets the first response replace, rather than extend, what is cached.
		mCursor = "0";
		mRecordList = null;
		mModuleIdMap = null;
		// 回调函数
		onRequestBegin(false);
		// 在请求之前设置参数
		mProtocolExecutor.setmExecutorParams(mCursor);
		// 执行请求
		AppLogicManagerPortal.businessLogicManager().requestFeedBackList(mProtocolExecutor, mDelegate);
		// 显示等待状态
		LoadingView.showWaiting(true, mContext);
		// 请求广告数据
		if (mContext instanceof FeedBackListActivity) {
			((FeedBackListActivity) mContext).requestADData();
		}
	}

	@Override
	public void requestMoreData() {
		// 设置参数
		isBeginRefresh = false;
		// 回调函数
		onRequestBegin(false);
		// 在请求之前设置参数
		mProtocolExecutor.setmExecutorParams(mCursor);
		// 执行请求
		AppLogicManagerPortal.businessLogicManager().requestFeedBackList(mProtocolExecutor, mDelegate);
		// 显示等待状态
		LoadingView.showWaiting(true, mContext);
	}
}
