/*
 * Lists pending friend and group invitations stored in the local invite-message database and lets
 * the user accept or reject each row. readLocalData loads the list from InviteMessgeDao into
 * mRecordList and returns it. requestData and requestMoreData only reset state and call
 * reloadData. Accept and reject call the chat SDK on a new thread, then return to the UI thread to
 * store the new status, drop the row from mRecordList and reload. Both paths cast the context to
 * Activity to reach the UI thread, so the adapter must be built with an Activity context.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.dao.chat.InviteMessgeDao;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.image.RadiusTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 新的好友列表适配器
 */
public class ContactListNewInviteAdapter extends BasePullListAdapter
{

    private static final String TAG = "GroupNewListActivityAdapter";
    /**
     * Holds the invite messages from the latest readLocalData call. Accept and reject remove
     * handled rows from it by index, and requestData sets it to null before reloading.
     */
    protected List<InviteMessage> mRecordList = null;
    /**
     * requestData and requestMoreData set these paging fields, but readLocalData still loads the
     * whole DAO list whatever their values are.
     */
    protected boolean isBeginRefresh = true;
    protected String mCursor = "0";

    protected String mId = null;
    protected String mFriendId = null;
    protected String mGroupId = null;
    protected String mPublishId = null;
    protected String mPublishType = null;
    protected LayoutInflater inflater;
    /**
     * Created from the constructor's context. It loads the list and also writes back the status of
     * each handled message.
     */
    private InviteMessgeDao messgeDao;

    /**
     * Toast text used when onLogicManagerCommonError gets a null error. setmRequestErrorMsg can
     * replace it.
     */
    private String mRequestErrorMsg = "获取新增好友失败";


    public ContactListNewInviteAdapter(
            Context context,
            IBasePullListAdapterDelegate pullListAdapterDelegate)
    {
        super(context, pullListAdapterDelegate);

        inflater = LayoutInflater.from(context);
        messgeDao = new InviteMessgeDao(context);
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent)
    {
        final ViewHolder holder;

        // The five child views are inflated and looked up only for a new row. A recycled row
        // reuses the holder stored in its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.row_invite_msg,  null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_row_cell_image);
            holder.name = (TextView) convertView.findViewById(R.id.id_common_text);
            holder.description = (TextView) convertView.findViewById(R.id.id_common_edittext);
            holder.acceptButton = (Button) convertView.findViewById(R.id.id_common_button);
            holder.rejectButton = (Button) convertView.findViewById(R.id.id_common_button2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        InviteMessage info = (InviteMessage) this.getItem(position);
        if (info != null && info instanceof InviteMessage)
        {
            final int pos = position;
            String reason = info.getReason();
            // An empty or null reason leaves nothing to show, so the avatar and texts the recycled
            // row showed before are cleared.
            if(!StringUtil.isEmptyOrNull(reason))
            {
                // The reason field is a "##"-joined string: index 1 is the display name, index 2
                // the avatar path appended to the API base URL, and index 3 an optional extra
                // message. Empty parts are kept (limit -1), so a sender without avatar or message
                // still gives all four; a missing part is left empty.
                String[] values = reason.split("##", -1);
                // For a reason of "id##nick##img/a.png##hi", this loads the API base URL plus
                // "img/a.png" with corners of radius 10, shows "nick", and the extra message is
                // "hi".
                Picasso.with(mContext)
                        .load(DefaultConfigUtil.getConfigApiUrl() + (values.length > 2 ? values[2] : ""))
                        .fit()
                        .transform(new RadiusTransformation(10))
                        .into(holder.avatar);
                holder.name.setText(values.length > 1 ? values[1] : "");
                // Without a fourth part, the extra-message label is still shown, with nothing
                // after it.
                if (values.length > 3) {
                    holder.description.setText("附加消息:" + values[3]);
                } else {
                    holder.description.setText("附加消息:");
                }
            }
            else
            {
                holder.avatar.setImageBitmap(null);
                holder.name.setText(null);
                holder.description.setText(null);

            }

            // Listeners are set again on every bind, so a recycled row never acts on the position
            // it had before. pos is the adapter index at bind time, and getItem(pos) reads the
            // message again at click time.
            final ViewHolder clickHolder = holder;

            holder.acceptButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    acceptInvitation(clickHolder.acceptButton, pos, (InviteMessage)getItem(pos));
                }
            });
            holder.rejectButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    rejectInvitation(clickHolder.rejectButton, pos, (InviteMessage)getItem(pos));
                }
            });

        }
        else
        {
            // With no item at this position, the listeners are removed, so the buttons of a reused
            // row do nothing.
            holder.avatar.setImageBitmap(null);
            holder.name.setText(null);
            holder.description.setText(null);

            holder.acceptButton.setOnClickListener(null);
            holder.rejectButton.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    public static class ViewHolder
    {
        public ImageView avatar;
        public TextView name;
        public TextView description;
        public Button acceptButton;
        public Button rejectButton;
    }

    /**
     * Shows a progress dialog that a touch outside cannot close, then makes the SDK call on a new
     * thread. A group id of "contact" marks a friend request, which goes to EMChatManager. Any
     * other value is taken as the id of a group whose join application is accepted through
     * EMGroupManager.
     */
    private void acceptInvitation(
            Button button,
            final int pos,
            final InviteMessage msg)
    {

        final ProgressDialog pd = new ProgressDialog(mContext);
        final String agreeMessage = mContext.getResources().getString(R.string.Are_agree_with);
        mContext.getResources().getString(R.string.Has_agreed_to);
        final String agreefail = mContext.getResources().getString(R.string.Agree_with_failure);
        pd.setMessage(agreeMessage);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // 调用sdk的同意方法
                    if ("contact".equals(msg.getGroupId()))
                    {
                        EMChatManager.getInstance().acceptInvitation(msg.getFrom());
                    }
                    else
                    {
                        EMGroupManager.getInstance().acceptApplication(msg.getFrom(),
                                msg.getGroupId());
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // Runs on the UI thread only after the SDK call returned without
                            // throwing. The status change, database write, list removal and reload
                            // happen there in that order.
                            msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
                            // 更新db
                            ContentValues values = new ContentValues();
                            // The enum's ordinal is what the status column stores, so reordering
                            // InviteMesageStatus would change how stored rows read back.
                            values.put("status", msg.getStatus().ordinal());
                            messgeDao.updateMessage(msg.getId(), values);
                            // Removes the entry at the index captured when the row was bound, then
                            // dismisses the dialog and reloads the adapter.
                            mRecordList.remove(pos);

                            pd.dismiss();
                            ContactListNewInviteAdapter.this.reloadData();
                        }
                    });
                }
                catch (final Exception e)
                {
                    ((Activity) mContext).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // On any SDK exception, the message keeps its status and stays in the
                            // list. Only a toast with the failure text and the exception message
                            // is shown.
                            pd.dismiss();
                            Toast.makeText(mContext,
                                    agreefail + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Works like acceptInvitation. A "contact" group id refuses a friend request; any other value
     * declines a group application with an empty reason. Success stores REFUSED.
     */
    private void rejectInvitation(
            Button button,
            final int pos,
            final InviteMessage msg)
    {

        final ProgressDialog pd = new ProgressDialog(mContext);
        final String refusemessage = mContext.getResources().getString(R.string.Are_reject_with);
        mContext.getResources().getString(R.string.Has_refused_to);
        final String refusefail = mContext.getResources().getString(R.string.reject_with_failure);
        pd.setMessage(refusemessage);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // 调用sdk的拒绝方法
                    if ("contact".equals(msg.getGroupId()))
                    {
                        EMChatManager.getInstance().refuseInvitation(msg.getFrom());
                    }
                    else
                    {
                        EMGroupManager.getInstance().declineApplication(msg.getFrom(),
                                msg.getGroupId(), "");
                    }

                    ((Activity) mContext).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            msg.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
                            // 更新db
                            ContentValues values = new ContentValues();
                            values.put("status", msg.getStatus().ordinal());
                            messgeDao.updateMessage(msg.getId(), values);
                            mRecordList.remove(pos);

                            pd.dismiss();
                            ContactListNewInviteAdapter.this.reloadData();

                        }
                    });
                }
                catch (final Exception e)
                {
                    ((Activity) mContext).runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            pd.dismiss();
                            Toast.makeText(mContext,
                                    refusefail + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    protected List readLocalData()
    {
        // Replaces mRecordList with a fresh read from the DAO on every load and reports the
        // request finished right away, with zero new items.
        mRecordList = messgeDao.getContactMessagesList();
        onRequestFinish(false, false, 0);
        return mRecordList;
    }

    @Override
    public void requestData()
    {
        // Sets the cursor back to "0", drops the list and marks the request as begun before asking
        // the base adapter to reload.
        isBeginRefresh = true;
        mCursor = "0";
        mRecordList = null;
        onRequestBegin(false);
        this.reloadData();
    }

    @Override
    public void requestMoreData()
    {
        // Keeps the cursor and the list; only the refresh flag changes before the reload.
        isBeginRefresh = false;
        onRequestBegin(false);
        this.reloadData();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes affect what the rows show.
     */
    public List<InviteMessage> getmRecordList()
    {
        return mRecordList;
    }

    public void onLogicManagerCommonError(BaseError error)
    {
        // A null error falls back to mRequestErrorMsg. In both cases the request is then closed
        // with onRequestFinish.
        String errorMsg = (error != null) ? error.getmErrorMsg() : this.getmRequestErrorMsg();

        ToastUtil.showText(mContext, errorMsg);
        onRequestFinish(false, false, 0);
    }

    public String getmRequestErrorMsg()
    {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg)
    {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }
}
