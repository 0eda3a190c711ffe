/*
 * List adapter base that holds a list of data modules for a ListView and also acts as a
 * logic-manager delegate for requests. reloadData() fills the list from readLocalData() and
 * refreshes the view, while requestData() and requestMoreData() are left to subclasses. A common
 * request error shows a toast and then reports the request as failed through onRequestFinish().
 */
package com.melnoto.pcb.ui.activity.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.melnoto.pcb.util.ToastUtil;
import com.melnoto.pcb.logic.base.logicmanager.delegate.IBaseAppLogicManagerDelegate;

public abstract class BaseListAdapter extends BaseAdapter implements IBaseAppLogicManagerDelegate {

    /**
     * Null until reloadData() runs; getCount() treats null as an empty list.
     */
    protected ModuleList<BaseDBModule> mDataList = null;
    protected Context mContext = null;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 读取本地数据
     *
     * @return 返回本地数据
     */
    protected abstract ModuleList<BaseDBModule> readLocalData();

    /**
     * 刷新Adapter数据源，有点类似onCreate
     */
    public void reloadData() {
        // Replaces the whole list with the local read, then notifyDataSetChanged() makes the
        // ListView redraw from it.
        mDataList = readLocalData();
        this.notifyDataSetChanged();
    }

    /**
     * 请求服务数据
     */
    public abstract void requestData();

    @Override
    public Object getItem(int arg0) {
        // Position maps straight to the list index, so it relies on reloadData() having set the
        // list.
        return mDataList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Returns 0 before the first reloadData() or when readLocalData() returned null.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 这里可以把更多的代理给写上，所有的adapter就继承一个就可以了
     */
    @Override
    public void onLogicManagerCommonError(BaseError error) {
        String msg = error.getmErrorMsg();
        // In debug builds the code is appended, e.g. message "Network error" with code 1001
        // becomes "Network error (ErrorCode:1001)".
        if (DefaultConfig.getInstance().isDebug()) {
            msg = String.format("%s (ErrorCode:%s)", error.getmErrorMsg(), error.getmErrorCode());
        }

        ToastUtil.showText(mContext, msg);

        // Reports the error as a failed request with no next page and 0 new items; the default
        // hook does nothing.
        onRequestFinish(false, false, 0);
    }

    protected void onRequestFinish(boolean isSuccess, boolean hasNext, int newCount) {

    }

    /**
     * 加载更多
     */
    public abstract void requestMoreData();
}
