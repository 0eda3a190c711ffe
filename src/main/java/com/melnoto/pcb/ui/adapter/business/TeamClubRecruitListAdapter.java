/*
 * Runs a pull-to-refresh list of team recruitment articles. requestData clears the cursor and list
 * and asks the business logic manager for the first page, and requestMoreData asks for the next
 * page from the stored cursor. The shared mDelegate gets each page, appends it to mInfoList,
 * reloads the rows and keeps the next cursor. mInfoList is both the gathered result and what
 * readLocalData gives the base class. The region and location methods change the executor's filter
 * and then start a new first-page request.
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
import com.melnoto.pcb.logic.business.protocol.ArticleListNearbyProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.base.IBasePullListAdapterDelegate;
import com.melnoto.pcb.ui.activity.business.TeamClubRecruitListActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.widget.holder.ViewHolderUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.image.RoundTransformation;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamClubRecruitListAdapter extends BasePullListAdapter{
    protected LayoutInflater inflater;
    protected ArticleListNearbyProtocolExecutor mProtocolExecutor = null;
    protected List<ArticleInfo> mInfoList = null;
    protected boolean isBeginRefresh = true;
    /**
     * Paging cursor sent with each request; "0" asks for the first page, and each response with a
     * non-empty cursor replaces it.
     */
    protected String mCursor = "0";
    protected String mUserId = null;
    /**
     * Gate for requestData; while false, refreshes send nothing.
     */
    protected boolean mIsLoadData = true;
    protected String mRequestErrorMsg = "获取球队招募失败";

    /**
     * The executor is built with the stored login id and set for team recruitment once here; a
     * null or empty requestErrorMsg keeps the default message.
     */
    public TeamClubRecruitListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate,
                                      boolean isLoadData, String uid, String categoryId, String requestErrorMsg) {
        super(context, pullListAdapterDelegate);
        this.inflater = LayoutInflater.from(context);
        this.mIsLoadData = isLoadData;
        this.mUserId = uid;
        if(!StringUtil.isEmptyOrNull(requestErrorMsg)){
            this.mRequestErrorMsg =requestErrorMsg;
        }
        this.mProtocolExecutor = new ArticleListNearbyProtocolExecutor(PropertyPersistanceUtil.getLoginId());
        this.mProtocolExecutor.setmExecutorParamsByTeamRecruit(mUserId, categoryId);
    }

    public TeamClubRecruitListAdapter(Context context, IBasePullListAdapterDelegate pullListAdapterDelegate) {
        super(context, pullListAdapterDelegate);
    }

    @Override
    protected List readLocalData() {
        return mInfoList;
    }

    @Override
    public void requestData(){
        if(mIsLoadData){
            isBeginRefresh = true;
            mCursor = "0";
            // setmInfoList only appends, so the list is dropped here to make the first page
            // replace old rows rather than follow them.
            mInfoList = null;
            onRequestBegin(false);
            mProtocolExecutor.setmExecutorParams(mCursor);
            AppLogicManagerPortal.businessLogicManager().requestArticleListNearby(
                    mProtocolExecutor, mDelegate);

            LoadingView.showWaiting(true, mContext);
            // Only a full refresh, not paging, also asks the host activity to reload its ads.
            if(mContext instanceof TeamClubRecruitListActivity){
                ((TeamClubRecruitListActivity) mContext).requestADData();
            }
        }
    }


    @Override
    public void requestMoreData(){
        // mCursor and mInfoList are kept, so the request continues from the cursor of the last
        // response and the new page is appended; isBeginRefresh false allows the latest-data
        // toast.
        isBeginRefresh = false;
        onRequestBegin(false);
        mProtocolExecutor.setmExecutorParams(mCursor);
        AppLogicManagerPortal.businessLogicManager().requestArticleListNearby(
                mProtocolExecutor, mDelegate);

        LoadingView.showWaiting(true, mContext);
    }

    public void requestDataByRegion(String province, String city, String area ){
        // Setting the gate lets requestData go ahead even when the adapter was built with
        // isLoadData false.
        mIsLoadData=true;
        mProtocolExecutor.setmExecutorParamsByRegoin(province, city, area);
        requestData();
    }

    public void requestDataByLocation(String province, String city, String area , String latitude, String longitude){
        mIsLoadData=true;
        mProtocolExecutor.setmExecutorParamsByLocation(province, city, area, null, null);
        requestData();
    }

    IArticleListLogicManagerDelegate mDelegate = new IArticleListLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            // A non-null error's own message wins; the adapter's message is used only when error
            // is null.
            LoadingView.hideWaiting(mContext);
            String msg = mRequestErrorMsg;
            if(error!=null){
                msg = error.getmErrorMsg();
            }
            ToastUtil.showText(mContext, msg);
            onRequestFinish(false, false, 0);// 只执行刷新结束的动画, 一定在后面执行
        }

        @Override
        public void onRequestListFinish(List list, String cursor, int count, int total) {
            // Three cases: nothing in total and nothing loaded shows a no-records toast; an empty
            // page shows the latest-data toast only when paging; otherwise the page is appended.
            // The rows are reloaded in every case.
            if (total == 0 && (mInfoList == null || mInfoList.size() < 1)) {
                ToastUtil.showText(mContext, "暂无记录");
            } else if (count == 0) {
                if (!isBeginRefresh) {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            } else {
                setmInfoList(list);
            }
            reloadData();

            LoadingView.hideWaiting(mContext);
            // The second argument says whether more pages remain: 20 loaded of a total of 45 gives
            // true, and 45 of 45 gives false.
            onRequestFinish(true,
                    mInfoList != null && mInfoList.size()<total, count);// 只执行刷新结束的动画, 一定在后面执行
            // An empty cursor keeps the old one, so the next requestMoreData sends the same cursor
            // again.
            if (!StringUtil.isEmptyOrNull(cursor)) {
                mCursor = cursor;
            }
        }

        @Override
        public void onRequestFail(BaseError error) {
            onLogicManagerCommonError(error);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderUtil.NewsViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_row_avater_texttitlerow1_icon_tag, null);
            holder = new ViewHolderUtil.NewsViewHolder();
            holder.pic = (ImageView)convertView.findViewById(R.id.id_common_imageview);
            holder.subject = (TextView)convertView.findViewById(R.id.id_common_text);
            holder.content = (TextView)convertView.findViewById(R.id.id_common_text1);
            holder.remark = (TextView)convertView.findViewById(R.id.id_common_edittext);
            holder.name = (TextView)convertView.findViewById(R.id.id_common_edittext2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderUtil.NewsViewHolder) convertView.getTag();
        }

        ArticleInfo info = (ArticleInfo) getItem(position);
        if(info!=null && info instanceof ArticleInfo){
            // The logo path is added to the configured API base URL, and Picasso fits it to the
            // view and rounds it.
            Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmLogo()).fit().transform(
                    new RoundTransformation()).into(holder.pic);
            holder.subject.setText(info.getmSubject());
            holder.content.setText(TextViewUtils.replaceStrToEnter(info.getmContent()));
            // Assumes the stop time holds at least 11 characters and shows only the first 11 of
            // them.
            holder.remark.setText(info.getmStopTime() == null?null : info.getmStopTime().substring(0, 11));
            holder.name.setText(info.getmAuthor());
        } else{
            // A recycled row can still hold another item's content, so each field is cleared.
            holder.pic.setImageBitmap(null);
            holder.subject.setText(null);
            holder.content.setText(null);
            holder.remark.setText(null);
            holder.name.setText(null);
        }
        return convertView;
    }

    /**
     * Appends in order; a null page is ignored, and rows already present are not removed as
     * duplicates.
     */
    public void setmInfoList(List listInfoList ) {
        if(listInfoList != null) {
            if (this.mInfoList == null) {
                this.mInfoList = new ArrayList<>();
            }
            this.mInfoList.addAll(listInfoList);
        }
    }

    public String getmRequestErrorMsg() {
        return mRequestErrorMsg;
    }

    public void setmRequestErrorMsg(String mRequestErrorMsg) {
        this.mRequestErrorMsg = mRequestErrorMsg;
    }
}
