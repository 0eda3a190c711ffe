/*
 * Lists the members of one team, fetched through the business logic manager, and lets the team
 * owner remove a member after confirming in a dialog. requestData clears mInfoList and sends the
 * request with mDelegate; its onRequestListFinish appends the returned page and reloads, and
 * readLocalData then serves mInfoList. Removal calls the chat SDK on a worker thread and, on
 * success, drops the member from mInfoList by id. Only the five-argument constructor creates the
 * inflater and the protocol executor that getView and requestData use, and the UI-thread callbacks
 * cast mContext to Activity.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.chat.EMGroupManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.TeamMemberListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberListAdapter extends BasePullListAdapter {

	protected TeamMemberListProtocolExecutor mProtocolExecutor = null;
	
	// request错误时的消息
	protected String mRequestErrorMsg = "获取球队成员失败";

	protected List<ContactInfo> mInfoList = null;

	protected boolean isBeginRefresh = true;
	
	protected boolean mIsOwner = false;
	
	protected String mCursor = "0";
	
	protected String mTeamId = null;
	
	protected LayoutInflater inflater;
	
	public TeamMemberListAdapter(Context context, IBasePullListAdapterDelegate delegate) {
		super(context, delegate);
	}
	
	/**
	 * teamId names both the team that is requested and the chat group that members are removed
	 * from. isTeamMember is passed only to the protocol executor.
	 */
	public TeamMemberListAdapter(Context context, IBasePullListAdapterDelegate delegate, String teamId, boolean isOwner, boolean isTeamMember) {
		super(context, delegate);

		inflater = LayoutInflater.from(context);
		
		mTeamId = teamId;
		mIsOwner = isOwner;
		
		mProtocolExecutor = new TeamMemberListProtocolExecutor(teamId, isTeamMember);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_row_avater_tagbig_texttitlerow3, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.id_common_imageview);
			holder.subject = (TextView) convertView
					.findViewById(R.id.id_common_text);
			holder.content = (TextView) convertView
					.findViewById(R.id.id_common_text1);
			holder.distance = (TextView) convertView
					.findViewById(R.id.id_common_edittext);
			holder.delete = (Button) convertView
					.findViewById(R.id.id_common_button);
			// The label is set once at inflation, so recycled rows keep it.
			holder.delete.setText("球员清退");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ContactInfo info = (ContactInfo) getItem(position);
		if (info != null && info instanceof ContactInfo) {
			
			Picasso.with(mContext).
			load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(info.getmLogo()).toString()).
			fit().
			transform(new RoundTransformation()).
			into(holder.avatar);
			
			holder.subject.setText(info.getmNickName());
			holder.content.setText(info.getmSignature());
			holder.distance.setText("");
			
			// Visibility is set on every bind because rows are recycled. A row bound for a
			// non-owner or an empty item has its button hidden.
			if (mIsOwner) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {

						//提醒是否要删除
						final MessageDialog dialog = new MessageDialog(mContext);
						TextView mTitleTextView = (TextView) dialog.getTitleText();
						TextView mTextView = (TextView) dialog.getEditText();
						
						TextView mPostiveTextView = (TextView) dialog.getPositiveButton();
						TextView mNegativeTextView = (TextView) dialog.getNegativeButton();
						
						mTitleTextView.setText("提示");
						mTextView.setText("是否确定要清退球员:" + info.getmNickName() + "？");
						mPostiveTextView.setText("是");
						mNegativeTextView.setText("否");
						
						// Only the positive choice removes the member. Its id is passed to the SDK
						// as the group user name.
						dialog.setOnPositiveListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								
								//清退球员
								deleteMembersFromGroup(mTeamId, info.getmId());
							}
						});
						dialog.setOnNegativeListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				});
			} else {
				holder.delete.setVisibility(View.GONE);
			}
		} else {
			holder.avatar.setImageBitmap(null);
			holder.subject.setText(null);
			holder.content.setText(null);
			holder.distance.setText(null);
			holder.delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 清退球队成员
	 * @param groupId
	 * @param userName
	 */
	private void deleteMembersFromGroup(final String groupId, final String userName) {
		final String st2 = mContext.getResources().getString(R.string.Are_removed);
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setMessage(st2);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// removeUserFromGroup blocks, so it runs on a worker thread. The local list changes only
		// on the UI thread after the call succeeds; on failure the list is left as it was.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					EMGroupManager.getInstance().removeUserFromGroup(groupId, userName);
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();
							removeInfo(userName);
							reloadData();
						}
					});
				} catch (final Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(mContext, "清退球队成员失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});

				}

			}
		}).start();

	}
	
	/**
	 * Removes the first entry whose id equals the given one, then stops. A null or empty list is
	 * left alone.
	 */
	private void removeInfo(String id) {
		if (mInfoList == null || mInfoList.size() <= 0) {
			return;
		}
		
		int size = mInfoList.size();
		for (int i = 0; i < size; i ++) {
			ContactInfo info = mInfoList.get(i);
			if (id.equals(info.getmId())) {
				mInfoList.remove(i);
				return;
			}
		}
	}
	
	@Override
	protected List readLocalData() {
		// Serves the accumulated mInfoList, which is null after requestData until the first page
		// arrives.
		return mInfoList;
	}
	
	@Override
	public void requestData() {
		isBeginRefresh = true;
		mCursor = "0";
		// Nulling the list first makes the next page start a new list instead of being appended to
		// the old members.
		mInfoList = null;
		onRequestBegin(false);
		
		AppLogicManagerPortal.businessLogicManager().requestTeamMemberList(mProtocolExecutor, mDelegate);
		// The waiting indicator is hidden again in both onRequestListFinish and
		// onLogicManagerCommonError.
		LoadingView.showWaiting(true, mContext);
	}
	
	@Override
	public void requestMoreData() {

	}
	
	IContactListLogicManagerDelegate mDelegate = new IContactListLogicManagerDelegate() {

		// 通用错误，logicmanager发送(包括request和一般的出错)
		@Override
		public void onLogicManagerCommonError(BaseError error) {
			LoadingView.hideWaiting(mContext);
			String erroMessage = mRequestErrorMsg;
			if (null != error) {
				erroMessage = error.getmErrorMsg();

			}
			ToastUtil.showText(mContext, erroMessage);

			onRequestFinish(false, false, 0);
		}

		@Override
		public void onRequestListFinish(String sCursor, int sLength, int sTotal, List list) {

			// There are three cases. If the server has nothing and nothing is loaded, it toasts
			// 暂无记录. An empty page toasts only on load-more, so a refresh with no new rows stays
			// silent. Otherwise the page is appended.
			if (sTotal == 0 && (mInfoList == null || mInfoList.size() < 1)) {
				ToastUtil.showText(mContext, "暂无记录");
			} else if (sLength == 0) {
				if (isBeginRefresh == false) {
					ToastUtil.showText(mContext, "已是最新数据");
				}
			} else {
				setmInfoList(list);
			}

			reloadData();

			LoadingView.hideWaiting(mContext);
			// More pages are reported while the loaded list is shorter than the server total. The
			// cursor is kept only when the server sends a non-empty one.
			onRequestFinish(true, mInfoList != null && mInfoList.size() < sTotal, sLength);
			
			if (!StringUtil.isEmptyOrNull(sCursor)) {
				mCursor = sCursor;
			}

		}

		@Override
		public void onRequestFail(BaseError error) {
			onLogicManagerCommonError(error);
		}
	};

	
	/**
	 * 本地添加
	 * @param list
	 */
	public void setmInfoList(List list) {
		// Appends rather than replaces. A null list is ignored, and the backing list is created on
		// first use.
		if (null != list) {
			if (mInfoList == null) {
				mInfoList = new ArrayList<ContactInfo>();
			}
			mInfoList.addAll(list);
		}
	}

	/**
	 * One row's views, found once at inflation and kept in the view tag.
	 */
	public static class ViewHolder {
		public ImageView avatar;
		public TextView subject;
		public TextView content;
		public TextView distance;
		public Button delete;
	}

}
