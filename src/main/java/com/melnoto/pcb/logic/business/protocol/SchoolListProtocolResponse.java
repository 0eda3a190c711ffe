/*
 * Parses the data object of a school list reply into the total count, the next cursor and a list
 * of SchoolInfo records, one record per element of the lists array. The executor reads these
 * values through the getters after the reply arrives.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolListProtocolResponse extends BaseAppProtocolJsonResponse
{
    private static final long serialVersionUID = 1L;

    protected String mCursor = null;
    protected int mTotalCount = 0;
    protected List<SchoolInfo> mList = null;

    @Override
    protected void parseDataBusiness()
    {
        JSONArray dataArray;
        JSONObject jsonObject;
        SchoolInfo record;

        // An empty reply keeps the list null and the count 0, and resets the error code to 0 and
        // the error to null.
        if (!mIsEmpty)
        {
            mTotalCount = JsonUtil.getInt(mDataObject, "count");
            mCursor = JsonUtil.getString(mDataObject, "cursor");
            dataArray = JsonUtil.getJsonArray(mDataObject, "lists");

            // A fresh list is built on each parse, so a reply with an empty lists array yields an
            // empty list rather than null.
            mList = new ArrayList<SchoolInfo>();
            int len = dataArray.length();
            for (int index = 0; index < len; index++)
            {
                jsonObject = JsonUtil.getJsonObject(dataArray, index);
                record = new SchoolInfo(jsonObject);

                mList.add(record);
            }
        }else{
            mErrorCode = 0;
            mError = null;
        }
    }

    /**
     * @return the mTotalCount
     */
    public int getmTotalCount()
    {
        return mTotalCount;
    }

    public String getmCursor()
    {
        return mCursor;
    }

    public List<SchoolInfo> getmList()
    {
        return mList;
    }

}
