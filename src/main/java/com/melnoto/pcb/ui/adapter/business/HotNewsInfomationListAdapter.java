/*
 * Shows hot basketball news items in list rows and loads them through a hot-news protocol
 * executor, with an inner object as the callback. requestDataByRegion sets province, city and
 * region and enables loading. requestData then clears the list and sends the request, and the
 * callback replaces the list with the returned items, refreshes, reports paging and stores the
 * cursor. When the empty-row option is on, readLocalData inserts one placeholder item marked by a
 * fixed id whenever the list is empty, and getView draws that item with its own layout. On a fresh
 * load the callback also shows or hides a header in whichever of three activities hosts the
 * adapter.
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
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HotNewsInfomationListAdapter extends BasePListAdapter
{
    // 请求接口协议执行者
    protected HotNewsListProtocolExecutor mProtocolExecutor = null;
    // 请求错误信息
    private String mRequestErrorMsg = "获取篮球资讯失败";
    // 数据列表集合
    protected List<RaceInfo> mInfoList = null;
    // 是否刷新数据标识量
    protected boolean isBeginRefresh = true;
    // 每页条数索引数据
    protected String mCursor = "0";
    // 信息索引
    protected String mId = null;
    // 模拟数据固定padingTop
    private int mPaddingTop = SystemInfoUtil.dip2px(ApplicationContextHolder.getmApplication(), 5);
    // 模拟数据固定paddingLeft
    private int mPaddingLeft = SystemInfoUtil.dip2px(ApplicationContextHolder.getmApplication(), 8);
    // 模拟数据row
    protected boolean mIsShowRowEmptyView = false;
    // 是否加载数据源
    protected boolean mIsLoadData = false;

    protected LayoutInflater inflater;

    /**
     * Loading starts disabled, so requestData does nothing until requestDataByRegion sets
     * mIsLoadData. The executor is seeded with province and city and no region.
     */
    public HotNewsInfomationListAdapter(Context context, String id, String provice, String city,
            boolean isShowRowEmptyView)
    {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.mProtocolExecutor = new HotNewsListProtocolExecutor(PropertyPersistanceUtil.getLoginId(), id);
        this.mProtocolExecutor.setmExecutorParams(provice, city, null);
        mIsShowRowEmptyView = isShowRowEmptyView;
    }

    /**
     * 根据行政区域实现比赛列表请求， 参数分别为，省，市，搜索区域
     */
    public void requestDataByRegion(String provice, String city, String region)
    {
        mIsLoadData = true;
        this.mProtocolExecutor.setmExecutorParams(provice, city, region);
        this.requestData();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        final RaceInfo info = (RaceInfo) this.getItem(position);
        // The placeholder item is recognised only by its fixed id.
        if (info != null && "#%simulatelistadapter988$*".equals(info.getmId()))
        {

            // Both row types share one pool of recycled views. A recycled view is reused for the
            // placeholder only if it contains the placeholder layout's child id.
            if (convertView == null || (convertView != null && convertView.findViewById(R.id.id_row_data_simulate) == null))
            {
                convertView = inflater.inflate(R.layout.view_row_simulatedata, null);
                TextView simulateText = (TextView) convertView.findViewById(R.id.id_row_data_simulate_text);
                simulateText.setText("本市区暂无大众限高篮球资讯新闻");
                // The placeholder row is disabled and unclickable, so it does not respond like a
                // news row.
                convertView.setEnabled(false);
                convertView.setClickable(false);
            }

        }
        else
        {
            // The same check applies to news rows: a recycled placeholder view lacks the image
            // view and has no holder tag, so a fresh row is inflated for it.
            if (convertView == null || (convertView != null && convertView.findViewById(R.id.id_common_imageview) == null))
            {
                convertView = inflater.inflate(R.layout.view_row_thumb_texttitlerow1_text, null);
                holder = new ViewHolder();
                holder.pic = (ImageView) convertView.findViewById(R.id.id_common_imageview);
                holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
                holder.content = (TextView) convertView.findViewById(R.id.id_common_text1);
                holder.remark = (TextView) convertView.findViewById(R.id.id_common_edittext);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            if (info != null && info instanceof RaceInfo)
            {
                Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmImage()).into(holder.pic);
                holder.subject.setText(info.getmSubject());

                holder.content.setText(TextViewUtils.replaceStrToEnter(info.getmContent()));

                // Only the first 11 characters of the start time are shown. For example, a
                // 19-character timestamp keeps just its first 11.
                holder.remark.setText(info.getmStartTime() == null ? null : info.getmStartTime().substring(0, 11));
            }
            else
            {
                holder.pic.setImageBitmap(null);
                holder.subject.setText(null);
                holder.content.setText(null);
                holder.remark.setText(null);
            }
        }
        return convertView;
    }

    public void setmIsShowRowEmptyView(boolean isShowRowEmptyView)
    {
        // When turning the placeholder off, it is removed if the list holds it at element 0, and
        // the flag is cleared.
        if (!isShowRowEmptyView && mIsShowRowEmptyView && this.mInfoList != null && !this.mInfoList.isEmpty()
                && "#%simulatelistadapter988$*".equals(this.mInfoList.get(0).getmId()))
        {
            this.mInfoList.remove(0);
        }
        mIsShowRowEmptyView = isShowRowEmptyView;
    }

    @Override
    protected List readLocalData()
    {
        // Creates the list on demand, so callers never receive null. With the empty-row option on,
        // an empty list gets the placeholder, and the placeholder at index 0 is dropped once real
        // items follow it. For example, [placeholder, A] becomes [A], while [placeholder] alone
        // stays.
        if (null == this.mInfoList)
        {
            this.mInfoList = new ArrayList<RaceInfo>();
        }
        if (mIsShowRowEmptyView)
        {
            int size = this.mInfoList.size();
            if (size < 1)
            {
                // 系统模拟添加
                RaceInfo info = new RaceInfo();
                info.setmId("#%simulatelistadapter988$*");
                this.mInfoList.add(info);
            }
            else if (size >= 1 && "#%simulatelistadapter988$*".equals(this.mInfoList.get(0).getmId()) && size > 1)
            {
                this.mInfoList.remove(0);
            }
        }
        return this.mInfoList;
    }

    @Override
    public void requestData()
    {
        // A refresh nulls the list, so readLocalData rebuilds it, adding the placeholder if
        // enabled, until the response arrives. Only this path shows the waiting dialog.
        if (mIsLoadData)
        {
            this.isBeginRefresh = true;
            this.mCursor = "0";
            this.mInfoList = null;
            AppLogicManagerPortal.businessLogicManager().requestHotNewsList(this.mProtocolExecutor, mDelegate);
            // 显示加载框
            LoadingView.showWaiting(true, mContext);
        }

    }

    @Override
    public void requestMoreData()
    {
        // Reuses the executor with its current parameters and shows no waiting dialog.
        this.isBeginRefresh = false;
        AppLogicManagerPortal.businessLogicManager().requestHotNewsList(this.mProtocolExecutor, mDelegate);
    }

    public void setmInfoList(List infoList)
    {
        // Replaces the whole list on every call, so returned pages are not accumulated. A null
        // argument gives an empty list.
        this.mInfoList = new ArrayList<RaceInfo>();
        if (infoList != null)
        {
            this.mInfoList.addAll(infoList);
        }
    }

    /**
     * Holds one news row's child views. It is stored as the tag of each inflated news row.
     */
    public static class ViewHolder
    {
        public TextView subject;
        public TextView content;
        public TextView remark;
        public ImageView pic;
    }

    // 回调函数
    IRaceListLogicManagerDelegate mDelegate = new IRaceListLogicManagerDelegate()
    {

        @Override
        public void onLogicManagerCommonError(BaseError error)
        {
            LoadingView.hideWaiting(mContext);
            // Uses the adapter's default message when no error object is given, then reports a
            // failed request with no more pages and zero new items.
            String errorMsg = error != null ? error.getmErrorMsg() : mRequestErrorMsg;
            ToastUtil.showText(mContext, errorMsg);
            onRequestFinish(false, false, 0);
        }

        @Override
        public void onRequestFail(BaseError error)
        {
            // Here this refers to the anonymous delegate, so failures follow the same common error
            // path.
            this.onLogicManagerCommonError(error);
        }

        /**
         * 请求列表成功
         */
        @Override
        public void onRequestListFinish(List<RaceInfo> itemList, String cursor, int newItemCount, int rowCount)
        {
            // Nothing is stored when the server reports zero rows and the list is empty or holds
            // only the placeholder. Otherwise a page with new items replaces the list, and an
            // empty page changes nothing.
            if (rowCount == 0 && (mInfoList == null || mInfoList.size() < 1
                    || (mInfoList.size() == 1 && "#%simulatelistadapter988$*".equals(mInfoList.get(0).getmId()))))
            {
                // 无数据（仅有模拟行）时不更新列表
            }
            else
            {
                if (newItemCount == 0)
                {
                    if (!isBeginRefresh)
                    {
                    }
                }
                else
                {
                    setmInfoList(itemList);
                }
            }
            HotNewsInfomationListAdapter.this.reloadData();
            // More pages are flagged when this response's item count is below rowCount; for
            // example, 10 items of 25 rows. The cursor is saved afterwards and kept as before when
            // the response sends none.
            onRequestFinish(true, (itemList != null && itemList.size() < rowCount), newItemCount);
            if (!StringUtil.isEmptyOrNull(cursor))
            {
                mCursor = cursor;
            }
            // 隐藏加载框
            LoadingView.hideWaiting(mContext);
            // 更新头部显示
            if (isBeginRefresh)
            {
                // Runs only after a fresh load. Each hosting activity hides its header when the
                // response has no new items and shows it otherwise. The checks are independent, so
                // only the matching activity is affected.
                if (mContext instanceof RaceLimitListActivity)
                {
                    if (newItemCount == 0)
                    {
                        ((RaceLimitListActivity) mContext).setHeaderVisible(View.GONE);
                    }
                    else
                    {
                        ((RaceLimitListActivity) mContext).setHeaderVisible(View.VISIBLE);
                    }
                }
                if (mContext instanceof RaceCollegeListActivity)
                {
                    if (newItemCount == 0)
                    {
                        ((RaceCollegeListActivity) mContext).setHeaderVisible(View.GONE);
                    }
                    else
                    {
                        ((RaceCollegeListActivity) mContext).setHeaderVisible(View.VISIBLE);
                    }
                }
                if(mContext instanceof MainActivity){
                    if (newItemCount == 0)
                    {
                        ((MainActivity) mContext).setInformationHotNewsHeaderVisible(View.GONE);
                    }
                    else
                    {
                        ((MainActivity) mContext).setInformationHotNewsHeaderVisible(View.VISIBLE);
                    }
                }
            }
        }
    };

}
