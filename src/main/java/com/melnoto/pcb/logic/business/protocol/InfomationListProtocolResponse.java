/*
 * Turns the data object of an information-list reply into a total count, a paging cursor and a
 * list of InfomationInfo records, one for each element of the "lists" array; callers read all
 * three through the getters after parsing.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取资讯列表
 * 
 */
public class InfomationListProtocolResponse extends BaseAppProtocolJsonResponse {
    private static final long serialVersionUID = 1L;

    protected String mCursor = null;
    protected int mTotalCount = 0;
    protected List<InfomationInfo> mList = null;

    /**
     * On an empty reply the fields keep their defaults, so callers see a null list, a count of 0
     * and a null cursor, and must allow for the null list.
     */
    protected void parseDataBusiness() {
        if(!mIsEmpty) {
            mTotalCount = JsonUtil.getInt(mDataObject, "count");
            mCursor = JsonUtil.getString(mDataObject, "cursor");
            JSONArray dataArray = JsonUtil.getJsonArray(mDataObject, "lists");
            // A new list is built on every parse, so a second parse replaces the earlier records
            // instead of adding to them.
            mList = new ArrayList<InfomationInfo>();
            int len = dataArray.length();
            for(int i = 0; i < len; i++) {
                JSONObject jsonObject = JsonUtil.getJsonObject(dataArray, i);
                InfomationInfo record = new InfomationInfo(jsonObject);
                mList.add(record);
            }
        } else {
            //无数据时，清空错误码
            mErrorCode = 0;
            mError = null;
        }
    }

    public int getmTotalCount() {
        return mTotalCount;
    }

    public String getmCursor() {
        return mCursor;
    }

    public List<InfomationInfo> getmList() {
        return mList;
    }
}
