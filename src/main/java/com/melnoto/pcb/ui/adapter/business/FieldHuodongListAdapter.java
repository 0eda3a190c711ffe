/*
 * Loads a paged list of activities for one field through the business logic manager and binds each
 * ArticleInfo to a row with logo, subject, time, address, fee and a type tag. requestData starts
 * from cursor "0" with an empty list, and requestMoreData reuses the cursor from the last
 * response. Both pass this adapter to the manager as its IArticleListLogicManagerDelegate.
 * onRequestListFinish appends new items to mInfoList, stores the next cursor and reloads, and
 * readLocalData then returns the accumulated list. Each request shows the LoadingView wait
 * indicator, which the finish and error paths hide.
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
import com.melnoto.pcb.logic.business.protocol.FieldHuodongListProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 球场活动列表适配器
 */

public class FieldHuodongListAdapter extends BasePullListAdapter implements IArticleListLogicManagerDelegate
{

    /**
     * Created once in the four-argument constructor. Its parameter is set to the current cursor
     * before each request.
     */
    protected FieldHuodongListProtocolExecutor mProtocolExecutor = null;
    protected List<ArticleInfo> mInfoList = null;
    protected boolean isBeginRefresh = true;
    protected String mCursor = "0";

    protected String mUserId = null;
    protected String mFieldId = null;

    protected LayoutInflater inflater;

    private String mRequestErrorMsg = "获取活动列表失败";

    /**
     * Leaves inflater and mProtocolExecutor null, so getView and both request methods need the
     * four-argument constructor.
     */
    public FieldHuodongListAdapter(
            Context context,
            IBasePullListAdapterDelegate pullListAdapterDelegate)
    {
        super(context, pullListAdapterDelegate);
    }

    public FieldHuodongListAdapter(
            Context context,
            IBasePullListAdapterDelegate pullListAdapterDelegate,
            String pUserId,
            String pFieldId)
    {
        super(context, pullListAdapterDelegate);

        inflater = LayoutInflater.from(context);

        mUserId = pUserId;
        mFieldId = pFieldId;

        // The request is built from the logged-in user's id, not pUserId, together with the field
        // id.
        mProtocolExecutor = new FieldHuodongListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mFieldId);
    }

    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent)
    {
        ViewHolderUtil.RaceViewHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow3withico_text2, null);
            holder = new ViewHolderUtil.RaceViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
            holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
            holder.time = (TextView) convertView.findViewById(R.id.id_common_text1);
            holder.address = (TextView) convertView.findViewById(R.id.id_common_text2);
            holder.paytype = (TextView) convertView.findViewById(R.id.id_common_text3);
            holder.teamtype = (TextView) convertView.findViewById(R.id.id_common_edittext1);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderUtil.RaceViewHolder)convertView.getTag();
        }

        ArticleInfo info = (ArticleInfo) this.getItem(position);
        if (info != null && info instanceof ArticleInfo)
        {
            // The logo path is appended to the API base URL, and the image is drawn with
            // RoundTransformation.
            Picasso.with(mContext)
                    .load(DefaultConfigUtil.getConfigApiUrl()+info.getmLogo())
                    .fit()
                    .transform(new RoundTransformation())
                    .into(holder.avatar);
            holder.subject.setText(info.getmSubject());
            holder.time.setText(info.getmStartTime());
            holder.address.setText(info.getmAddress());
            holder.paytype.setText(info.getmMoney());

            // The tag has three states. An empty type clears it; the personal-meetup type gets a
            // gray outline and label; every other non-empty value gets the orange team-match
            // label.
            if(StringUtil.isEmptyOrNull(info.getmType()))
            {
                holder.teamtype.setBackgroundDrawable(null);
                holder.teamtype.setText(null);
            }
            else
            {
                if ("个人相约打球".equals(info.getmType()))
                {
                    holder.teamtype.setBackgroundResource(R.drawable.bg_tag_radius_grayline_nullbg);
                    holder.teamtype.setTextColor(mContext.getResources().getColor(R.color.tab_line_gray));
                    holder.teamtype.setText("相约打球");
                }
                else
                {
                    holder.teamtype.setBackgroundResource(R.drawable.bg_tag_radius_orangeline_nullbg);
                    holder.teamtype.setTextColor(mContext.getResources().getColor(R.color.tab_line_orange));
                    holder.teamtype.setText("球队约战");
                }
            }

        }
        else
        {
            // A missing item clears the recycled row's image and texts so it shows nothing from an
            // earlier item.
            holder.avatar.setImageBitmap(null);
            holder.subject.setText(null);
            holder.time.setText(null);
            holder.address.setText(null);
            holder.paytype.setText(null);
            holder.teamtype.setText(null);
        }

        return convertView;
    }

    @Override
    protected List readLocalData()
    {
        // Returns the accumulated list, which stays null until a response with new items arrives.
        return mInfoList;
    }

    @Override
    public void requestData()
    {
        // Cursor "0" and a null list make this a fresh first page, so items from earlier responses
        // are dropped.
        isBeginRefresh = true;
        mCursor = "0";
        mInfoList = null;

        onRequestBegin(false);

        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestFieldHuodongList(mProtocolExecutor, this);

        LoadingView.showWaiting(true, mContext);
    }

    @Override
    public void requestMoreData()
    {
        // Sends the cursor saved from the last response, so the new items are appended after the
        // existing ones.
        isBeginRefresh = false;
        onRequestBegin(false);

        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestFieldHuodongList(mProtocolExecutor, this);

        LoadingView.showWaiting(true, mContext);
    }

    /**
     * Appends rather than replaces. A null argument is ignored, and the list is created on first
     * use.
     */
    public void setmInfoList(List pInfoList)
    {
        if (pInfoList != null)
        {
            if (mInfoList == null)
            {
                mInfoList = new ArrayList<ArticleInfo>();
            }
            mInfoList.addAll(pInfoList);
        }
    }

    public List<ArticleInfo> getmInfoList()
    {
        return mInfoList;
    }

    public void onLogicManagerCommonError(BaseError error)
    {
        LoadingView.hideWaiting(mContext);

        String errorMsg = (error != null) ? error.getmErrorMsg() : this.getmRequestErrorMsg();

        ToastUtil.showText(mContext, errorMsg);
        onRequestFinish(false, false, 0);
    }

    // IArticleListLogicManagerDelegate
    public void onRequestFail(BaseError error)
    {
        // Sends delegate failures to the shared error path, which hides the wait indicator, shows
        // a toast and closes the request.
        this.onLogicManagerCommonError(error);
    }

    public void onRequestListFinish(List<ArticleInfo> pList, String pCursor, int newCount, int allCount)
    {
        // If the total is zero and nothing is loaded, an empty-list toast shows. Zero new items on
        // a load-more shows an already-latest toast; on a refresh it stays silent. Otherwise the
        // page is appended, for example 10 new items on top of 10 loaded gives 20.
        if (allCount == 0 && (mInfoList == null || mInfoList.size() < 1))
        {
            ToastUtil.showText(mContext, "暂无记录");
        }
        else
        {
            if (newCount == 0)
            {
                if (!isBeginRefresh)
                {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            }
            else
            {
                this.setmInfoList(pList);
            }
        }

        this.reloadData();
        // More pages are assumed while the loaded list holds fewer items than allCount; for example
        // 10 of 25 means more. The list adapter is reloaded before this finish call.
        onRequestFinish(true, (mInfoList != null && mInfoList.size() < allCount), newCount);
        // A blank cursor keeps the previous one, so the next requestMoreData sends the same cursor
        // again.
        if (!StringUtil.isEmptyOrNull(pCursor))
        {
            mCursor = pCursor;
        }

        // Hidden only after the finish call, matching the showWaiting that each request method
        // calls.
        LoadingView.hideWaiting(mContext);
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
