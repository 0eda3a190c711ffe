/*
 * Reads an order reply's data object into four strings, the result, order id, order price and
 * reason, which OrderProtocolExecutor checks and forwards to its delegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolJsonResponse;

public class OrderResultProtocolResponse extends BaseAppProtocolJsonResponse {

    private static final long serialVersionUID = 1L;
    protected String mResult = null;
    protected String mOrderId = null;

    protected String mOrderPrice = null;

    protected String mReason = null;
    
    protected void parseDataBusiness() {

        // On an empty reply all four fields stay null, so the executor's "success" check fails and
        // it reports a failure whose message is null.
        if(!mIsEmpty) {

            mResult = JsonUtil.getString(mDataObject, "result");
            mOrderId = JsonUtil.getString(mDataObject, "order_id");
            mOrderPrice = JsonUtil.getString(mDataObject, "order_price");
            mReason = JsonUtil.getString(mDataObject, "reason");
            
        } else {
            //无数据时，清空错误码
            mErrorCode = 0;
            mError = null;
        }
    }

	public String getmResult() {
		return mResult;
	}

	public String getmOrderId() {
		return mOrderId;
	}

	public String getmOrderPrice() {
		return mOrderPrice;
	}

	public String getmReason() {
		return mReason;
	}

}
