/*
 * Binds nearby field articles into list rows and drives their paged loading. The six-argument
 * constructor builds one protocol executor for the logged-in user and team, and every later
 * request reuses it. The requestDataBy* methods set the executor's query parameters and then call
 * requestData, which rewinds the cursor, clears the list and sends the request with this adapter
 * as the callback. onRequestListFinish appends the returned items, refreshes the list, reports
 * whether more pages remain and stores the next cursor, which requestMoreData then sends. In
 * select mode, tapping a row's image hands that field's id, coordinates, name and address to the
 * hosting activity.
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
import com.melnoto.pcb.ui.activity.business.FieldsListActivity;
import com.melnoto.pcb.ui.activity.business.FieldsListNearbyActivity;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the list adapter and as the logic-manager delegate, so request results come back
 * to this same instance and update its own list.
 */
public class FieldsListAdapter extends BasePullListAdapter implements IArticleListLogicManagerDelegate
{
    private final static String TAG = "FieldsListAdapter";
    // 请求接口协议执行者
    protected ArticleListNearbyProtocolExecutor mProtocolExecutor = null;
    // 数据列表集合
    protected List<ArticleInfo> mInfoList = null;
    // 是否刷新数据标识量
    protected boolean isBeginRefresh = true;
    // 每页条数索引数据
    protected String mCursor = "0";
    // 用户ID号
    protected String mUserId = null;
    // 球队ID号
    protected String mTeamId = null;
    // 信息ID号
    protected String mInfoId = null;
    // 是否选择模式
    protected boolean mIsSelect = false;
    // 是否加载数据源
    protected boolean mIsLoadData = true;
    // 请求错误信息
    private String mRequestErrorMsg = "获取场地失败";

    /**
     * Set by the six-argument constructor and used by getView to inflate new rows.
     */
    protected LayoutInflater inflater;

    /**
     * Only initialises the base class; every field keeps its declared default.
     */
    public FieldsListAdapter(Context context, IBasePullListAdapterDelegate delegate)
    {
        super(context, delegate);
    }

    public FieldsListAdapter(Context context, IBasePullListAdapterDelegate delegate, boolean isLoadData,
            String userId, String teamId, boolean isSelect)
    {
        super(context, delegate);
        this.inflater = LayoutInflater.from(context);
        this.mIsLoadData = isLoadData;
        this.mUserId = userId;
        this.mTeamId = teamId;
        this.mIsSelect = isSelect;
        // The executor is tied to the logged-in user id. The next call seeds it with the team id
        // and the initial cursor "0".
        this.mProtocolExecutor = new ArticleListNearbyProtocolExecutor(PropertyPersistanceUtil.getLoginId());
        this.mProtocolExecutor.setmExecutorParamsByField(this.mTeamId, this.mCursor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given, and its holder is stored as the
        // tag so recycled rows skip the lookups. The select indicator's visibility is set only
        // here, when the row is created.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.view_row_thumb_texttitlerow2withico_textsss, null);
            holder = new ViewHolder();
            holder.selectedView = (TextView) convertView.findViewById(R.id.id_pic_description);
            holder.avatar = (ImageView) convertView.findViewById(R.id.id_common_imageview);
            holder.isEnter = (TextView) convertView.findViewById(R.id.id_common_edittext);
            holder.isEnter.setTextColor(mContext.getResources().getColor(R.color.common_text_orange));
            holder.distance = (TextView) convertView.findViewById(R.id.id_common_edittext2);
            holder.subject = (TextView) convertView.findViewById(R.id.id_common_text);
            holder.address = (TextView) convertView.findViewById(R.id.id_common_text1);
            holder.tel = (TextView) convertView.findViewById(R.id.id_common_text2);
            if (mIsSelect)
            {
                holder.selectedView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selectedView.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final ArticleInfo info = (ArticleInfo) this.getItem(position);
        if (info != null && info instanceof ArticleInfo)
        {
            // The item's image path is appended to the configured API base URL before loading.
            Picasso.with(mContext).load(DefaultConfigUtil.getConfigApiUrl() + info.getmImage()).into(holder.avatar);
            StringBuilder subjectString = new StringBuilder("[");
            // A null, empty or "0" field type gives the first label, and any other value gives the
            // second. For example, type "1" with subject X renders "[室外]X".
            if (StringUtil.isEmptyOrNull(info.getmFieldType()) || "0".equals(info.getmFieldType()))
            {
                subjectString.append("室内");
            }
            else
            {
                subjectString.append("室外");
            }
            subjectString.append("]");
            subjectString.append(info.getmSubject());
            holder.subject.setText(subjectString);
            holder.address.setText(info.getmAddress());
            // An empty or null phone shows the placeholder text instead of a blank.
            holder.tel.setText(StringUtil.isEmptyOrNull(info.getmPhone())?"暂无":info.getmPhone());
            holder.distance.setText(info.getmDistance());
            // The listener captures this row's info and is set again on each bind, so a recycled
            // row reports the item it now shows.
            if(mIsSelect){
                holder.avatar.setClickable(true);
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Both activity checks run independently, so whichever activity hosts the
                        // adapter receives the chosen field.
                        if(mContext instanceof FieldsListActivity){
                            ((FieldsListActivity)mContext).returnResult(info.getmId(), info.getmLatitude(), info.getmLongitude(), info.getmSubject(), info.getmAddress());
                        }
                        if(mContext instanceof FieldsListNearbyActivity){
                            ((FieldsListNearbyActivity)mContext).returnResult(info.getmId(), info.getmLatitude(), info.getmLongitude(), info.getmSubject(), info.getmAddress());
                        }
                    }
                });
            }else{
                holder.avatar.setClickable(false);
            }
            // Only items whose type equals this label show the badge. Other rows hide it, because
            // a recycled row may have shown it.
            if ("入驻球场".equals(info.getmType()))
            {
                holder.isEnter.setVisibility(View.VISIBLE);
                holder.isEnter.setText("已入驻");
            }
            else
            {
                holder.isEnter.setVisibility(View.GONE);
            }
        }
        else
        {
            // A null item clears every field so a recycled view shows no stale content.
            holder.avatar.setClickable(false);
            holder.avatar.setImageBitmap(null);
            holder.distance.setText(null);
            holder.subject.setText(null);
            holder.address.setText(null);
            holder.tel.setText(null);
            holder.isEnter.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Setting mIsLoadData first lets requestData proceed. When both filter and keyword are empty,
     * the executor's filter is still reset and the location last passed to requestDataByLocation
     * is sent again. Otherwise requestData runs with the new filter.
     */
    public void requestDataByFieldType(String fieldType, String keyWord)
    {
        mIsLoadData = true;
        if (StringUtil.isEmptyOrNull(fieldType) && StringUtil.isEmptyOrNull(keyWord))
        {
            this.mProtocolExecutor.setmExecutorParamsByFieldType(fieldType, keyWord);
            //根据城市区域地址请求周边球场列表
            requestDataByLocation(xprovince, xcity, xaddress, xlatitude, xlongitude);
        }else{
            this.mProtocolExecutor.setmExecutorParamsByFieldType(fieldType, keyWord);
            this.requestData();
        }
    }
    
    /**
     * 根据行政区域实现场地列表请求， 参数分别为，省，市，搜索区域
     */
    public void requestDataByRegion(String provice, String city, String region)
    {
        mIsLoadData = true;
        // Latitude and longitude are passed as null, so the query uses the region only. The stored
        // location fields are left unchanged.
        this.mProtocolExecutor.setmExecutorParamsByLocation(provice, city, region, null, null);
        this.requestData();
    }

    /**
     * 根据行政区域实现场地列表请求， 参数分别为，省，市，地址，纬度，经度
     */
    public void requestDataByLocation(String provice, String city, String address, String latitude, String longitude)
    {
        // These values are kept so requestDataByFieldType can repeat this location query after its
        // filters are cleared.
        xprovince = provice;
        xcity = city;
        xlatitude = latitude;
        xlongitude = longitude;
        xaddress = address;
        mIsLoadData = true;
        this.mProtocolExecutor.setmExecutorParamsByLocation(provice, city, address, latitude, longitude);
        this.requestData();
    }
    private String xprovince, xcity, xaddress, xlatitude, xlongitude;

    @Override
    protected List readLocalData()
    {
        // Returns the live list, which is null before the first page arrives and again right after
        // a refresh starts.
        return this.mInfoList;
    }

    @Override
    public void requestData()
    {
        // Does nothing until mIsLoadData is true. A refresh nulls the list and rewinds the cursor
        // to "0", so the next response starts a new list instead of appending. isBeginRefresh
        // keeps the "latest data" toast from showing.
        if (mIsLoadData)
        {
            this.isBeginRefresh = true;
            this.mCursor = "0";
            this.mInfoList = null;
            this.onRequestBegin(false);
            this.mProtocolExecutor.setmExecutorParams(this.mCursor);
            AppLogicManagerPortal.businessLogicManager().requestArticleListNearby(this.mProtocolExecutor, this);
            // 显示加载框
            LoadingView.showWaiting(true, mContext);
            //请求广告数据
            if(mContext instanceof FieldsListActivity){
                ((FieldsListActivity)mContext).requestADData();
            }
            if(mContext instanceof FieldsListNearbyActivity){
                ((FieldsListNearbyActivity)mContext).requestADData();
            }
        }
    }

    @Override
    public void requestMoreData()
    {
        // Sends the cursor stored from the previous response. Clearing isBeginRefresh lets an
        // empty page show the "latest data" toast.
        this.isBeginRefresh = false;
        this.onRequestBegin(false);
        this.mProtocolExecutor.setmExecutorParams(this.mCursor);
        AppLogicManagerPortal.businessLogicManager().requestArticleListNearby(this.mProtocolExecutor, this);
        // 显示加载框
        LoadingView.showWaiting(true, mContext);
    }

    public void setmInfoList(List infoList)
    {
        // Appends instead of replacing, and a null argument leaves the list unchanged. The list is
        // created on demand because requestData sets it to null.
        if (infoList != null)
        {
            if (null == this.mInfoList)
            {
                this.mInfoList = new ArrayList<ArticleInfo>();
            }
            this.mInfoList.addAll(infoList);
        }
    }

    public List<ArticleInfo> getmInfoList()
    {
        return mInfoList;
    }

    /**
     * 通用错误返回处理函数
     */
    @Override
    public void onLogicManagerCommonError(BaseError error)
    {
        LoadingView.hideWaiting(mContext);
        // Falls back to mRequestErrorMsg when no error object is given, then reports a failed
        // request with no more pages and zero new items.
        String errorMsg = error != null ? error.getmErrorMsg() : this.getmRequestErrorMsg();
        ToastUtil.showText(mContext, errorMsg);
        this.onRequestFinish(false, false, 0);
    }

    /**
     * 请求失败
     */
    @Override
    public void onRequestFail(BaseError error)
    {
        // Failures take the same path as common errors: hide the loader, toast the message, finish
        // the request.
        this.onLogicManagerCommonError(error);
    }

    /**
     * 请求列表成功
     */
    @Override
    public void onRequestListFinish(List<ArticleInfo> itemList, String cursor, int newItemCount, int rowCount)
    {
        // With zero total rows and nothing loaded, only the no-records toast shows. Otherwise an
        // empty page shows the "latest data" toast during load-more, and a non-empty page is
        // appended. For example, a first page of 10 items with rowCount 25 flags more pages (10 <
        // 25), and once 25 items are loaded the flag clears.
        if (rowCount == 0 && (mInfoList == null || mInfoList.size() < 1))
        {
            ToastUtil.showText(mContext, "暂无记录");
        }
        else
        {
            if (newItemCount == 0)
            {
                if (!isBeginRefresh)
                {
                    ToastUtil.showText(mContext, "已是最新数据");
                }
            }
            else
            {
                this.setmInfoList(itemList);
            }
        }
        this.reloadData();
        // More pages are flagged while the loaded list is smaller than the total row count. The
        // cursor is updated only after this, and an empty cursor keeps the old one.
        this.onRequestFinish(true, (mInfoList != null && mInfoList.size() < rowCount), newItemCount);
        if (!StringUtil.isEmptyOrNull(cursor))
        {
            this.mCursor = cursor;
        }
        // 隐藏加载框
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

    /**
     * Holds one row's child views. It is created once per inflated row and kept as that row's tag.
     */
    public static class ViewHolder
    {
        public TextView subject;
        public TextView address;
        public TextView tel;
        public TextView isEnter;
        public TextView distance;
        public ImageView avatar;
        public TextView selectedView;
    }

}
