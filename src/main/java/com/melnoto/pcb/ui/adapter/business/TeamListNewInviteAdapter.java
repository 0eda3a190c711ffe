/*
 * Shows pending team invitations and join requests read from the local invite-message store, and
 * lets the user accept or reject each one. readLocalData loads mRecordList from InviteMessgeDao.
 * getView splits each message's ##-separated reason into an avatar, a title and extra text, then
 * wires the two buttons. Accepting someone's request, or rejecting anything, calls the chat SDK on
 * a background thread; accepting an invitation sent to the user replies with a command message
 * instead. Each success path saves the new status in the database, drops the row from mRecordList
 * and reloads, and the UI-thread callbacks cast mContext to Activity, so the adapter must be built
 * with an Activity context.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.InviteMessgeDao;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage.InviteMesageStatus;
import com.melnoto.pcb.logic.business.protocol.TeamExistProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.TeamOneProtocolExecutor;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RadiusTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamListNewInviteAdapter extends BasePullListAdapter {

	/**
	 * Backing rows as loaded by readLocalData. The accept and reject handlers remove entries from
	 * it by row position, and requestData sets it to null before reloading.
	 */
	protected List<InviteMessage> mRecordList = null;

	protected boolean isBeginRefresh = true;
	
	protected String mCursor = "0";
	
	protected String mId = null;
	
	protected String mFriendId = null;
	
	protected String mGroupId = null;
	
	protected String mPublishId = null;
	
	protected String mPublishType = null;

	// request错误时的消息
	private String mRequestErrorMsg = "获取新增球队失败";

	protected LayoutInflater inflater;
	/**
	 * Supplies the group messages for the list and stores each status change after an accept or
	 * reject.
	 */
	private InviteMessgeDao messgeDao;
	
	private TeamOneProtocolExecutor mTeamOneProtocolExecutor;
	private TeamExistProtocolExecutor mTeamExistProtocolExecutor;
	
	public TeamListNewInviteAdapter(Context context, IBasePullListAdapterDelegate delegate) {
		super(context, delegate);
		
		inflater = LayoutInflater.from(context);
		messgeDao = new InviteMessgeDao(context);
		
		mTeamOneProtocolExecutor = new TeamOneProtocolExecutor();
		mTeamExistProtocolExecutor = new TeamExistProtocolExecutor();
	}
	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final because the click listeners below capture it.
		final ViewHolder holder;
		// A new row is inflated and its child views are looked up once. The holder kept in the tag
		// lets recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_invite_msg, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.id_common_row_cell_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.id_common_text);
			holder.description = (TextView) convertView
					.findViewById(R.id.id_common_edittext);
			holder.acceptButton = (Button) convertView
					.findViewById(R.id.id_common_button);
			holder.rejectButton = (Button) convertView
					.findViewById(R.id.id_common_button2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final InviteMessage info = (InviteMessage) getItem(position);
		
		if (info != null && info instanceof InviteMessage) {
			String reason = info.getReason();

			if (!StringUtil.isEmptyOrNull(reason)) {
				// The reason field is split on "##". The sender builds it as an empty first part,
				// then nickname, avatar path and an optional message, so index 1 is the nickname
				// and index 2 the avatar. Empty parts are kept (limit -1), so a sender without
				// avatar or message still gives all four.
				String[] values = reason.split("##", -1);
				
				Picasso.with(mContext).
				load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(values[2]).toString()).
				fit().
				transform(new RadiusTransformation(10)).
				into(holder.avatar);
				
				// BEINVITEED means the sender invited the current user to the team, so the title
				// reads as an invitation. Any other status is shown as a request to join the team.
				if (InviteMesageStatus.BEINVITEED == info.getStatus()) {
					holder.name.setText(new StringBuilder().append(values[1]).append(" 邀请您加入 ").append(info.getGroupName()).toString());
				} else {
					holder.name.setText(new StringBuilder().append(values[1]).append(" 请求加入球队 ").append(info.getGroupName()).toString());
				}
				// Example: the reason "##Nick##/img/a.png" splits into ["", "Nick", "/img/a.png"],
				// so it has length 3 and the text is just 附加消息:. Adding "##Hi" gives a fourth part
				// and the text 附加消息:Hi.
				if (values.length > 3) {
					holder.description.setText("附加消息:" + values[3]);
				} else {
					holder.description.setText("附加消息:");
				}

				// Listeners are set on every bind, so the captured position and info match the
				// item now shown in a recycled row. The status picks the reply path: an invitation
				// to the user goes to acceptTeamInvitation, anything else to acceptInvitation.
				holder.acceptButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (InviteMesageStatus.BEINVITEED == info.getStatus()) {
							acceptTeamInvitation(holder.acceptButton, position, info);
						} else {
							acceptInvitation(holder.acceptButton, position, info);
						}
					}
				});

				holder.rejectButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						rejectInvitation(holder.rejectButton, position, info);
					}
				});
			} else {
				// Rows with no reason are blanked and their listeners cleared, so a recycled view
				// cannot act on the message it showed before.
				holder.avatar.setImageBitmap(null);
				holder.name.setText(null);
				holder.description.setText(null);
				holder.acceptButton.setOnClickListener(null);
				holder.rejectButton.setOnClickListener(null);
			}
		} else {
			holder.avatar.setImageBitmap(null);
			holder.name.setText(null);
			holder.description.setText(null);
			holder.acceptButton.setOnClickListener(null);
			holder.rejectButton.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * 同意接受加群邀请
	 * @param button
	 * @param groupPosition
	 * @param msg
	 */
	private void acceptInvitation(final Button button, final int groupPosition, final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(mContext);
		final String st1 = mContext.getResources().getString(R.string.Are_agree_with);
		mContext.getResources().getString(R.string.Has_agreed_to);
		final String st3 = mContext.getResources().getString(R.string.Agree_with_failure);
		
		pd.setMessage(st1);
		// The dialog cannot be dismissed by touching outside it, so the user waits until the
		// worker thread reports back.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		// The SDK accept calls block, so they run off the UI thread. The list and database changes
		// are posted back through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// A group id of "contact" marks a friend request, which is accepted through
					// the chat manager. Other ids are group applications, which are answered only
					// when the status is not BEINVITEED.
					if ("contact".equals(msg.getGroupId())) {
						//同意好友请求
						EMChatManager.getInstance().acceptInvitation(msg.getFrom());
					} else {
						if (InviteMesageStatus.BEINVITEED == msg.getStatus()) {
						} else {
							//同意加群申请
							EMGroupManager.getInstance().acceptApplication(msg.getFrom(), msg.getGroupId());
						}
					}
					
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							msg.setStatus(InviteMesageStatus.AGREED);
							//更新db
							ContentValues values = new ContentValues();
							// The status is stored as its enum ordinal, so reordering
							// InviteMesageStatus would change the meaning of stored rows.
							values.put("status", msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							
							// The row is removed by the position captured at bind time, before
							// reloadData redraws the list.
							mRecordList.remove(groupPosition);
							pd.dismiss();
							
							reloadData();
						}
					});
				} catch (final Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							// The failure text is the resource string followed by the exception
							// message.
							Toast.makeText(mContext,st3+e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * 拒绝接受加群邀请
	 * @param button
	 * @param groupPosition
	 * @param msg
	 */
	private void rejectInvitation(final Button button, final int groupPosition, final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(mContext);
		final String st1 = mContext.getResources().getString(R.string.Are_reject_with);
		mContext.getResources().getString(R.string.Has_refused_to);
		final String st3 = mContext.getResources().getString(R.string.reject_with_failure);
		
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		new Thread(new Runnable() {
			public void run() {
				try {
					// Mirrors acceptInvitation: friend requests are refused through the chat
					// manager, and group applications are declined with an empty reason. The
					// message ends up stored as REFUSED.
					if ("contact".equals(msg.getGroupId())) {
						//拒绝好友请求
						EMChatManager.getInstance().refuseInvitation(msg.getFrom());
					} else {
						if (InviteMesageStatus.BEINVITEED == msg.getStatus()) {
						} else {
							//拒绝加群申请
							EMGroupManager.getInstance().declineApplication(msg.getFrom(), msg.getGroupId(), "");
						}
					}
					
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							msg.setStatus(InviteMesageStatus.REFUSED);
							//更新db
							ContentValues values = new ContentValues();
							values.put("status", msg.getStatus().ordinal());
							messgeDao.updateMessage(msg.getId(), values);
							
							mRecordList.remove(groupPosition);
							pd.dismiss();
							
							reloadData();
						}
					});
				} catch (final Exception e) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(mContext,st3+e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	
	/**
	 * 球员同意加群邀请
	 * reason格式: ""##"昵称"##"头像"##"邀请你加入球队"
	 * @param button
	 * @param groupPosition
	 * @param msg
	 */
	private void acceptTeamInvitation(final Button button, final int groupPosition, final InviteMessage msg) {
		final ProgressDialog pd = new ProgressDialog(mContext);
		final String st1 = mContext.getResources().getString(R.string.Are_agree_with);
		mContext.getResources().getString(R.string.Has_agreed_to);
		mContext.getResources().getString(R.string.Agree_with_failure);
		
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		//用邀请消息中的群信息构造透传命令消息
		String groupId = msg.getGroupId();
		String groupName = msg.getGroupName();
		String publisherNick = PropertyPersistanceUtil.getLoginNickName();
		String publisherLogo = PropertyPersistanceUtil.getLoginPictureUrl();
		
		// The reply is a CMD message with the action accept_join_group, sent back to the inviter.
		// It carries the group id, the group name and a reason built from the current user's login
		// nickname and picture, in the same ##-separated layout that getView parses.
		EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
		String action="accept_join_group";
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		
		cmd.setReceipt(msg.getFrom());
		cmd.setAttribute("groupid", groupId);
		cmd.setAttribute("groupname", groupName);
		cmd.setAttribute("reason", "##" + publisherNick + "##" + publisherLogo + "##"+"邀请你加入球队");

		cmd.addBody(cmdBody);
		// sendMessage reports through this callback rather than blocking, so no worker thread is
		// started here. Both outcomes move to the UI thread before touching the dialog or the
		// list.
		EMChatManager.getInstance().sendMessage(cmd, new EMCallBack() {
			@Override
			public void onSuccess() {
				
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						// The accepted invitation is saved as AGREED, as in acceptInvitation. The
						// row leaves the pending list on the next reload.
						msg.setStatus(InviteMesageStatus.AGREED);
						//更新db
						ContentValues values = new ContentValues();
						values.put("status", msg.getStatus().ordinal());
						messgeDao.updateMessage(msg.getId(), values);
						
						mRecordList.remove(groupPosition);
						pd.dismiss();
						
						reloadData();
					}
				});
			}
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String error) {
				
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// The SDK error code and text are not shown; the toast uses a fixed
						// message.
						Toast.makeText(mContext,"邀请好友加入球队失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	
	@Override
	protected List readLocalData() {
		// Replaces mRecordList with a new list from the DAO each time it runs, so rows removed by
		// the handlers are reread from the database.
		mRecordList = messgeDao.getGroupMessagesList();
		
		return mRecordList;
	}
	
	@Override
	public void requestData() {
		// The data is local only. A refresh resets the cursor and the list, reloads, then reports
		// a successful finish at once with no further pages.
		isBeginRefresh = true;
		mCursor = "0";
		mRecordList = null;
		onRequestBegin(false);
		
		reloadData();

		onRequestFinish(true, false, 0);
	}
	
	@Override
	public void requestMoreData() {
		// There is nothing to page in, so a load-more request only sets isBeginRefresh to false
		// and finishes immediately.
		isBeginRefresh = false;
		onRequestBegin(false);
		
		onRequestFinish(true, false, 0);
	}

	/**
	 * 获取记录
	 * @return
	 */
	public List<InviteMessage> getmRecordList() {
		return mRecordList;
	}

	
	

	// 通用错误，logicmanager发送(包括request和一般的出错)
	@Override
	public void onLogicManagerCommonError(BaseError error) {
		// When an error object is given, its own message replaces the default text. The request is
		// then finished as a failure.
		String erroMessage = mRequestErrorMsg;
		if (null != error) {
			erroMessage = error.getmErrorMsg();

		}
		ToastUtil.showText(mContext, erroMessage);

		
		onRequestFinish(false, false, 0);
	}

	public String getmRequestErrorMsg() {
		return mRequestErrorMsg;
	}

	/**
	 * Sets the fallback text that onLogicManagerCommonError shows when it receives a null error.
	 */
	public void setmRequestErrorMsg(String mRequestErrorMsg) {
		this.mRequestErrorMsg = mRequestErrorMsg;
	}
	
	public static class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView description;
		public Button acceptButton;
		public Button rejectButton;
	}
}
