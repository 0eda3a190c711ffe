/*
 * Feeds a pull-to-refresh list of album posts, binding each ArticleInfo to a row with author
 * avatar, text, date, up to nine thumbnails in three rows, counters and a like icon. requestData
 * starts a fresh load from cursor "0" after clearing the list and the id map, and requestMoreData
 * asks for the next page with the cursor saved by the last onRequestListFinish. Each returned page
 * is deduplicated against mModuleIdMap, which keeps the newest ArticleInfo per id, before
 * setmInfoList appends it and reloadData redraws. Like and favourite taps change the item locally,
 * redraw, then send an update request. Owners can delete a post after confirming in a shared
 * dialog, and the delete callback removes it from mInfoList by the id kept in mInfoId.
 */
package com.melnoto.pcb.ui.adapter.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.AriticleListBaseProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleDeleteProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.ArticleOperationUpdateProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.date.DateUtils;
import com.melnoto.pcb.util.image.MiniPic;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own list delegate: both list requests pass this, so onRequestListFinish and the
 * error callbacks below receive their results.
 */
public class AlbumListAdapter extends BasePullListAdapter implements IArticleListLogicManagerDelegate
{

    private static final String TAG = AlbumListAdapter.class.getSimpleName();

    /**
     * Cached child views of one inflated row, stored as the row's tag so the findViewById lookups
     * run once per inflated row instead of on every bind.
     */
    public static class ViewHolder
    {
        public ImageView  avatar;
        public TextView   description;
        public TextView   name;
        public TextView   date;
        public LinearLayout linearLayout;
        public LinearLayout linearLayout2;
        public LinearLayout linearLayout3;
        public ImageView  image1;
        public ImageView  image2;
        public ImageView  image3;
        public ImageView  image4;
        public ImageView  image5;
        public ImageView  image6;
        public ImageView  image7;
        public ImageView  image8;
        public ImageView  image9;
        public TextView   viewcount;
        public TextView   goodcount;
        public TextView   messagecount;
        public ImageView  goodIcon;
        public ImageView  commentIcon;
        public ImageView  collectionIcon;
        public ImageView delete;
    }

    /**
     * Kinds of article action passed to updateArticleOperation; only zan and favour have a branch
     * there.
     */
    public enum Operation
    {
        zan,cai,favour
    };

    protected LayoutInflater          inflater                = null;

    /**
     * The three executors are created once and reused; each request overwrites the parameters it
     * needs before sending.
     */
    protected AriticleListBaseProtocolExecutor mProtocolExecutor       = null;
    protected ArticleOperationUpdateProtocolExecutor mUpdateProtocolExecutor = null;
    protected ArticleDeleteProtocolExecutor mDeleteProtocolExecutor = null;

    /**
     * Rows in display order; null until a page with new records arrives, and set back to null by
     * each requestData.
     */
    protected List<ArticleInfo>       mInfoList                 = null;
    /**
     * Maps article id to the newest ArticleInfo received for it across all pages since the last
     * requestData; used to drop duplicates and to swap fresher copies into rows already shown.
     */
    protected Map<String, ArticleInfo> mModuleIdMap              = null;

    /**
     * True while a full refresh is in flight; it suppresses the already-latest toast, which only a
     * load-more shows.
     */
    protected boolean                 isBeginRefresh          = true;
    /**
     * Paging cursor sent with each list request; "0" starts from the beginning, and
     * onRequestListFinish stores the cursor the server returns.
     */
    protected String                  mCursor                 = "0";
    
    protected String                  mUserId                 = null;
    protected String                  mTeamId                 = null;
    
    /**
     * Id of the article whose delete request is in flight, read by mDeleteDelegate on success to
     * find the row to remove.
     */
    protected String                  mInfoId                 = null;
    
    /**
     * Whether the viewer owns this album; only then does each row show the delete icon.
     */
    protected boolean                  mIsOwner                 = false;
    
    /**
     * Fallback toast text used when an error callback receives a null error.
     */
    private String mRequestErrorMsg = "获取相册失败";

    /**
     * Confirmation dialog reused for every delete; deleteNews replaces its positive listener on
     * each call.
     */
    private MessageDialog dialog;

    /**
     * Sets up only the base adapter; the inflater, executors and dialog used below are created by
     * the five-argument constructor.
     */
    public AlbumListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate)
    {
        super(context, pullListAdapterDelegate);
    }

    /**
     * Sets the album parameters once, from the login id, the album's user id, the team id and the
     * starting cursor; later list requests change only the cursor.
     */
    public AlbumListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate, String userId, String teamId, boolean isOwner)
    {
        super(context, pullListAdapterDelegate);
        inflater = LayoutInflater.from(context);
        mUserId = userId;
        mTeamId = teamId;
        mIsOwner = isOwner;
        
        mProtocolExecutor = new AriticleListBaseProtocolExecutor();
        mProtocolExecutor.setmExecutorParamsByAlbum(PropertyPersistanceUtil.getLoginId(),mUserId,mTeamId,mCursor);
        
        mUpdateProtocolExecutor = new ArticleOperationUpdateProtocolExecutor(PropertyPersistanceUtil.getLoginId());
        mDeleteProtocolExecutor = new ArticleDeleteProtocolExecutor();

        // The negative button only dismisses; the positive action depends on which post is being
        // deleted, so deleteNews sets it.
        dialog = new MessageDialog(mContext);
        TextView title = (TextView) dialog.getTitleText();
        TextView msg = (TextView) dialog.getEditText();
        TextView ok = (TextView) dialog.getPositiveButton();
        TextView cancel = (TextView) dialog.getNegativeButton();

        title.setText("提示");
        msg.setText("确定要删除吗？");

        ok.setText("确定");
        cancel.setText("取消");
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds one row. Every view the item affects is reset or reassigned here, because a recycled
     * convertView still carries the previous item's images, icons and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // A null convertView means a fresh row: inflate it and cache its children in a new holder;
        // otherwise reuse the holder stored in its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.view_row_album, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_row_cell_image);
            holder.date = (TextView) convertView.findViewById(R.id.id_common_row_cell_text);
            holder.name = (TextView) convertView.findViewById(R.id.id_common_text);
            holder.description = (TextView) convertView.findViewById(R.id.id_common_edittext);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.id_common_layout2);
            holder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.id_common_layout3);
            holder.linearLayout3 = (LinearLayout) convertView.findViewById(R.id.id_common_layout4);
            holder.image1 = (ImageView) convertView.findViewById(R.id.id_common_imageview5);
            holder.image2 = (ImageView) convertView.findViewById(R.id.id_common_imageview6);
            holder.image3 = (ImageView) convertView.findViewById(R.id.id_common_imageview7);
            holder.image4 = (ImageView) convertView.findViewById(R.id.id_common_imageview8);
            holder.image5 = (ImageView) convertView.findViewById(R.id.id_common_imageview9);
            holder.image6 = (ImageView) convertView.findViewById(R.id.id_common_imageview10);
            holder.image7 = (ImageView) convertView.findViewById(R.id.id_common_imageview11);
            holder.image8 = (ImageView) convertView.findViewById(R.id.id_common_imageview12);
            holder.image9 = (ImageView) convertView.findViewById(R.id.id_common_imageview13);
            holder.viewcount = (TextView) convertView.findViewById(R.id.id_common_text2);
            holder.goodcount = (TextView) convertView.findViewById(R.id.id_common_text3);
            holder.messagecount = (TextView) convertView.findViewById(R.id.id_common_text4);
            holder.goodIcon = (ImageView) convertView.findViewById(R.id.id_common_imageview3);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.id_common_imageview4);
            holder.delete = (ImageView) convertView.findViewById(R.id.id_common_imageview14);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry falls through to the branch at the end that blanks the row.
        final ArticleInfo info = (ArticleInfo) getItem(position);
        final int pos = position;
        if (info != null && info instanceof ArticleInfo)
        {
            // Stores the row position on the item so the like listener and updateArticleOperation
            // can find the same item later through getmPosition.
            info.setmPosition(position);
            // Image paths in the item are relative, so every image URL is the configured API base
            // followed by the stored path.
            Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(info.getmLogo()).toString()).fit().transform(new RoundTransformation()).into(holder.avatar);
            holder.name.setText(info.getmAuthor());
            holder.description.setText(TextViewUtils.replaceStrToEnter(info.getmContent()));
            holder.date.setText(DateUtils.getTimestampDateString(DateUtils.getDate(info.getmAddtime())));

            // All three thumbnail rows start hidden and are reopened below only when the image
            // count reaches them, so a recycled row never keeps a stale row open.
            holder.linearLayout.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);

            // A zan value of exactly "1" shows the filled like icon; empty, null or any other
            // value shows the plain one.
            if (!StringUtil.isEmptyOrNull(info.getmZan()) && String.valueOf(1).equals(info.getmZan()))
            {
                Picasso.with(mContext).load(R.drawable.ico_zan_done).into(holder.goodIcon);
            }
            else
            {
                Picasso.with(mContext).load(R.drawable.ico_zan).into(holder.goodIcon);
            }
            // The position is read from the item at click time rather than captured at bind time,
            // then the like is toggled.
            holder.goodIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateArticleOperation(info.getmPosition(),Operation.zan);
                }
            });
            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the comment list with request code 1001 and this row's position, so
                    // the result can be matched back to the row.
                    ActivityUtil.startActivityCommentList(mContext, 1001,pos,info.getmId(),true);
                }
            });

            // With no image string every thumbnail is hidden; the rows are already GONE from the
            // reset above.
            if (StringUtil.isEmptyOrNull(info.getmImage()))
            {
                holder.image1.setVisibility(View.INVISIBLE);
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
                holder.image4.setVisibility(View.INVISIBLE);
                holder.image5.setVisibility(View.INVISIBLE);
                holder.image6.setVisibility(View.INVISIBLE);
                holder.image7.setVisibility(View.INVISIBLE);
                holder.image8.setVisibility(View.INVISIBLE);
                holder.image9.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Both strings are comma-separated lists, thumbnails for display and originals for
                // the full-screen viewer; tapping slot i opens the viewer at index i of the
                // originals array. Entries past the ninth are not shown.
                final String[] imagesArray = info.getmImage().split(",");
                final String[] imagesOriginalArray = info.getmImageOriginal().split(",");
                // Example: "a,b,c,d,e" splits into 5 paths, so rows one and two open, image1 to
                // image5 show, image6 is invisible and row three stays GONE.
                if(imagesArray.length > 0)
                {
                    holder.linearLayout.setVisibility(View.VISIBLE);
                    holder.image1.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[0]).toString()).into(holder.image1);
                    holder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,0,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image1.setVisibility(View.INVISIBLE);
                }

                if(imagesArray.length > 1)
                {
                    holder.image2.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[1]).toString()).into(holder.image2);
                    holder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,1,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    // Unused slots are INVISIBLE rather than GONE, so they keep their space and
                    // the shown thumbnails stay in their grid columns.
                    holder.image2.setVisibility(View.INVISIBLE);
                }

                if(imagesArray.length > 2)
                {
                    holder.image3.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[2]).toString()).into(holder.image3);
                    holder.image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,2,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image3.setVisibility(View.INVISIBLE);
                }

                // The fourth image is the first one in the second row, so its branch also opens
                // linearLayout2.
                if(imagesArray.length > 3)
                {
                    holder.linearLayout2.setVisibility(View.VISIBLE);
                    holder.image4.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[3]).toString()).into(holder.image4);
                    holder.image4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,3,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image4.setVisibility(View.INVISIBLE);
                }

                if(imagesArray.length > 4)
                {
                    holder.image5.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[4]).toString()).into(holder.image5);
                    holder.image5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,4,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image5.setVisibility(View.INVISIBLE);
                }

                if(imagesArray.length > 5)
                {
                    holder.image6.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[5]).toString()).into(holder.image6);
                    holder.image6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,5,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image6.setVisibility(View.INVISIBLE);
                }

                // Likewise the seventh image is the first in the third row and opens
                // linearLayout3.
                if(imagesArray.length > 6)
                {
                    holder.linearLayout3.setVisibility(View.VISIBLE);
                    holder.image7.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[6]).toString()).into(holder.image7);
                    holder.image7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,6,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image7.setVisibility(View.INVISIBLE);
                }

                if(imagesArray.length > 7)
                {
                    holder.image8.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[7]).toString()).into(holder.image8);
                    holder.image8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,7,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image8.setVisibility(View.INVISIBLE);
                }

                if(imagesArray.length > 8)
                {
                    holder.image9.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(new StringBuilder().append(DefaultConfigUtil.getConfigApiUrl()).append(imagesArray[8]).toString()).into(holder.image9);
                    holder.image9.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MiniPic.imageBrower(mContext,8,imagesOriginalArray,null);
                        }
                    });
                }
                else
                {
                    holder.image9.setVisibility(View.INVISIBLE);
                }
            }

            // Counts are shown as the raw strings stored on the item.
            holder.viewcount.setText(info.getmViewCount());
            holder.goodcount.setText(info.getmZanCount());
            holder.messagecount.setText(info.getmCommentCount());
            
            // Only owners get a delete button; for everyone else the listener is cleared so a
            // recycled row cannot delete its previous item.
            if(mIsOwner)
            {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)
                    {
                        deleteNews(info.getmId());
                    }
                });
            }else
            {
                holder.delete.setVisibility(View.INVISIBLE);
                holder.delete.setOnClickListener(null);
            }
        }
        else
        {
            // Blank row for a missing item: every field gets a neutral value, counts show "0" and
            // delete is disabled.
            holder.avatar.setImageBitmap(null);
            holder.name.setText(null);
            holder.description.setText(null);
            holder.date.setText(null);

            holder.linearLayout.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
            holder.linearLayout3.setVisibility(View.GONE);
            Picasso.with(mContext).load(R.drawable.ico_zan).into(holder.goodIcon);
            holder.image1.setVisibility(View.INVISIBLE);
            holder.image2.setVisibility(View.INVISIBLE);
            holder.image3.setVisibility(View.INVISIBLE);
            holder.image4.setVisibility(View.INVISIBLE);
            holder.image5.setVisibility(View.INVISIBLE);
            holder.image6.setVisibility(View.INVISIBLE);
            holder.image7.setVisibility(View.INVISIBLE);
            holder.image8.setVisibility(View.INVISIBLE);
            holder.image9.setVisibility(View.INVISIBLE);
            holder.viewcount.setText("0");
            holder.goodcount.setText("0");
            holder.messagecount.setText("0");
            holder.delete.setVisibility(View.INVISIBLE);
            holder.delete.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Callbacks for like and favourite updates: plain success goes to handleUpdateSuccess, both
     * error paths go to handleUpdateError, and the string success variant does nothing.
     */
    IUpdateResultLogicManagerDelegate mUpdateDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onRequestSuccess() {
            handleUpdateSuccess();
        }

        @Override
        public void onRequestSuccess(String s) {

        }

        @Override
        public void onLogicManagerCommonError(BaseError baseError) {
            handleUpdateError(baseError);
        }

        @Override
        public void onRequestFail(BaseError baseError) {
            onLogicManagerCommonError(baseError);
        }
    };

    /**
     * Empty hook for subclasses; the local change from updateArticleOperation is already on screen
     * when it runs.
     */
    protected void handleUpdateSuccess()
    {

    }

    /**
     * Empty hook for subclasses; nothing in this class reverts the local like or favourite change
     * when the update fails.
     */
    protected void handleUpdateError(BaseError error)
    {

    }

    /**
     * Asks for confirmation first; the request is sent only when the positive button is pressed,
     * and the listener is replaced on each call so it captures this publishId.
     */
    public void deleteNews(final String publishId)
    {
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Stored before sending so mDeleteDelegate knows which row to remove; a second
                // delete confirmed before the first answers would overwrite it.
                mInfoId = publishId;
                mDeleteProtocolExecutor.setmExecutorParams(publishId);
                // The waiting indicator shown next is hidden by either the success or the error
                // callback of mDeleteDelegate.
                AppLogicManagerPortal.businessLogicManager().requestArticleDelete(mDeleteProtocolExecutor, mDeleteDelegate);
                LoadingView.showWaiting(true, mContext);
            }
        });
        dialog.show();
    }

    /**
     * Handles the delete answer: errors hide the spinner and toast the error text or the fallback;
     * success removes the row and redraws.
     */
    IUpdateResultLogicManagerDelegate mDeleteDelegate  = new IUpdateResultLogicManagerDelegate()
    {

        @Override
        public void onLogicManagerCommonError(BaseError error)
        {
            LoadingView.hideWaiting(mContext);
            String errorMsg = error != null ? error.getmErrorMsg() : getmRequestErrorMsg();
            ToastUtil.showText(mContext, errorMsg);
        }

        @Override
        public void onRequestSuccess()
        {
            // Removes only the first row whose id matches mInfoId and breaks at once; continuing
            // the for-each after remove would make the iterator throw
            // ConcurrentModificationException.
            int i = 0;
            for (ArticleInfo info : mInfoList)
            {
                if (info.getmId().equals(mInfoId))
                {
                    mInfoList.remove(i);
                    break;
                }
                i++;
            }
            reloadData();
            LoadingView.hideWaiting(mContext);
        }

        @Override
        public void onRequestFail(BaseError baseError) {
            onLogicManagerCommonError(baseError);
        }

        // The string variant is handled the same as plain success.
        @Override
        public void onRequestSuccess(String s) {
            onRequestSuccess();
        }
    };

    /**
     * Toggles like or favourite on the item at position, redraws at once, then sends the change
     * through the shared update executor with mUpdateDelegate as callback.
     */
    public void updateArticleOperation(int position, Operation operation)
    {
        ArticleInfo articleInfo = (ArticleInfo)getItem(position);
        if(Operation.zan == operation)
        {
            // Any non-empty state other than "2" counts as on: it becomes "2" and the count drops
            // by one; empty, null or "2" becomes "1" and the count rises. Example: zan "1" with
            // count "5" becomes "2" with "4". The count must parse as an integer, or
            // Integer.valueOf throws NumberFormatException.
            if (!StringUtil.isEmptyOrNull(articleInfo.getmZan()) && !String.valueOf(2).equals(articleInfo.getmZan()))
            {
                articleInfo.setmZan(String.valueOf(2));
                articleInfo.setmZanCount(String.valueOf(Integer.valueOf(articleInfo.getmZanCount()) - 1));
                mUpdateProtocolExecutor.setmExecutorGoodOperationParams(articleInfo.getmPosition(),articleInfo.getmId(),String.valueOf(2));
            }
            else
            {
                articleInfo.setmZan(String.valueOf(1));
                articleInfo.setmZanCount(String.valueOf(Integer.valueOf(articleInfo.getmZanCount()) + 1));
                mUpdateProtocolExecutor.setmExecutorGoodOperationParams(articleInfo.getmPosition(),articleInfo.getmId(),String.valueOf(1));
            }
        }
        else if(Operation.favour == operation)
        {
            // Favourite uses the same toggle on mFavour but keeps no counter.
            if (!StringUtil.isEmptyOrNull(articleInfo.getmFavour()) && !String.valueOf(2).equals(articleInfo.getmFavour()))
            {
                articleInfo.setmFavour(String.valueOf(2));
                mUpdateProtocolExecutor.setmExecutorCollectionOperationParams(articleInfo.getmPosition(),articleInfo.getmId(),String.valueOf(2));
            }
            else
            {
                articleInfo.setmFavour(String.valueOf(1));
                mUpdateProtocolExecutor.setmExecutorCollectionOperationParams(articleInfo.getmPosition(),articleInfo.getmId(),String.valueOf(1));
            }
        }

        // For cai neither branch runs, so only the redraw happens and the request below carries
        // whatever parameters the update executor still holds.
        reloadData();

        AppLogicManagerPortal.businessLogicManager().requestArticleOperationUpdate(mUpdateProtocolExecutor, mUpdateDelegate);
    }

    /**
     * Hands the current list, which may be null, to the base adapter.
     */
    @Override
    protected List readLocalData()
    {
        return mInfoList;
    }

    /**
     * Full refresh: resets the cursor to "0" and drops both the list and the id map, so every
     * record of the first page counts as new.
     */
    @Override
    public void requestData()
    {
        isBeginRefresh = true;
        mCursor = "0";
        mInfoList = null;
        mModuleIdMap = null;
        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestArticleList(mProtocolExecutor, this);

        // The waiting indicator is hidden in onRequestListFinish or in onLogicManagerCommonError.
        LoadingView.showWaiting(true, mContext);
    }


    /**
     * Next page: keeps the list and the id map and sends the cursor stored by the previous
     * onRequestListFinish.
     */
    @Override
    public void requestMoreData()
    {
        isBeginRefresh = false;
        onRequestBegin(isBeginRefresh);

        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestArticleList(mProtocolExecutor, this);

        LoadingView.showWaiting(true, mContext);
    }

    /**
     * Appends recordList, then rebuilds the whole list, replacing each entry with the map's copy
     * for its id, so rows already shown pick up fresher objects. mModuleIdMap must be non-null;
     * onRequestListFinish creates it before calling here. A null recordList leaves the list
     * unchanged.
     */
    public void setmInfoList(List<ArticleInfo> recordList)
    {
        if (recordList != null)
        {
            if (mInfoList == null)
            {
                mInfoList = new ArrayList<ArticleInfo>();
            }

            mInfoList.addAll(recordList);
            // Example: list [A1, B1] and page [B2, C1]; the map now holds B2, the new records are
            // [C1], appending gives [A1, B1, C1] and the rebuild gives [A1, B2, C1].
            List<ArticleInfo> newRecordList = new ArrayList<ArticleInfo>();
            Iterator iter = mInfoList.iterator();
            while (iter.hasNext())
            {
                ArticleInfo info = (ArticleInfo) iter.next();
                if (mModuleIdMap.containsKey(info.getmId()))
                {
                    newRecordList.add(mModuleIdMap.get(info.getmId()));
                }
                else
                {
                    newRecordList.add(info);
                }
            }

            mInfoList = newRecordList;
        }
    }

    public List<ArticleInfo> getmInfoList()
    {
        return mInfoList;
    }

    /**
     * List request failed: hides the spinner, toasts the error text or the fallback, and tells the
     * base list the request ended unsuccessfully with no more data.
     */
    @Override
    public void onLogicManagerCommonError(BaseError error)
    {
        LoadingView.hideWaiting(mContext);

        String errorMsg = error != null ? error.getmErrorMsg() : getmRequestErrorMsg();

        ToastUtil.showText(mContext, errorMsg);
        onRequestFinish(false, false, 0);// 在该函数可以刷新列表控件的状态
    }

    /**
     * Failures take the same path as common errors.
     */
    public void onRequestFail(BaseError error)
    {
        onLogicManagerCommonError(error);
    }

    /**
     * Handles one page: count is the size of this page and total the server's overall count; a
     * total of 0 only shows a no-records toast.
     */
    @Override
    public void onRequestListFinish(List<ArticleInfo> list, String cursor, int count, int total)
    {
        if (total == 0)
        {
            ToastUtil.showText(mContext, "暂无记录");
        }
        else
        {
            if (count != 0)
            {
                if (mModuleIdMap == null)
                {
                    mModuleIdMap = new HashMap<String, ArticleInfo>();
                }

                // Splits the page: ids not yet in the map are new records, and every id, new or
                // seen, then maps to this page's object, so the map always holds the newest copy.
                List<ArticleInfo> newRecordList = new ArrayList<ArticleInfo>();
                Iterator iter = list.iterator();
                while (iter.hasNext())
                {
                    ArticleInfo info = (ArticleInfo) iter.next();
                    if (!mModuleIdMap.containsKey(info.getmId()))
                    {
                        newRecordList.add(info);
                    }
                    else
                    {
                        mModuleIdMap.remove(info.getmId());
                    }
                    mModuleIdMap.put(info.getmId(), info);
                }

                // A page with nothing new causes no redraw; a load-more shows the already-latest
                // toast, a full refresh stays silent. The fresher copies just put into the map
                // reach mInfoList only when a later page adds a new record.
                if (newRecordList.size() < 1)
                {
                    if (!isBeginRefresh)
                    {
                        ToastUtil.showText(mContext, "已是最新数据");
                    }
                }
                else
                {
                    setmInfoList(newRecordList);// 去掉重复数据
                    reloadData();
                }
            }
            else
            {
                if (!isBeginRefresh)
                {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            }
        }

        LoadingView.hideWaiting(mContext);
        // More data is reported while the list holds fewer rows than total: 20 rows of 35 gives
        // true, 35 of 35 gives false, and a null list gives false.
        onRequestFinish(true, ((mInfoList != null && mInfoList.size() < total)), count);// 在该函数可以刷新列表控件的状态
        // The server cursor is taken only while the current cursor is non-empty; once it becomes
        // empty or null it stays that way until requestData resets it to "0".
        if (!StringUtil.isEmptyOrNull(mCursor))
        {
            mCursor = cursor;
        }
    }

    /**
     * Fallback toast text for null errors; the setter below lets callers replace the default.
     */
    public String getmRequestErrorMsg() {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg) {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }
}
