/*
 * Pages through a user's order list. getRequest builds an OrderListProtocolRequest from the stored
 * uid and cursor. processSuccessResponse reads the OrderListProtocolResponse, runs
 * processTaskResponse on its orders, then reports them to an IOrderListLogicManagerDelegate. Both
 * setmExecutorParams overloads change only what the next getRequest sends.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.OrderInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderListLogicManagerDelegate;

import java.util.List;

public class OrderListProtocolExecutor extends BaseAppProtocolExecutor {
	
	private static final String TAG = OrderListProtocolExecutor.class.getSimpleName();
	protected String mUid = null;
	/**
	 * Paging starts from cursor "0".
	 */
	protected String mCursor = "0";

	 public OrderListProtocolExecutor() {
	 }
    
    public OrderListProtocolExecutor(String uid){
    	this.mUid = uid;
    }
    
    @Override
    public String getListKey() {
    	return null;
    }

    @Override
    public BaseProtocolRequest getRequest() {
        OrderListProtocolRequest request = new OrderListProtocolRequest(mUid, mCursor);
        return request;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
    		ProtocolLogicManagerExecutor logicManagerExecutor) throws DaoManagerException {
        boolean isProcess = false;
        // Returns false for any other request type or when no delegate is attached, and in that
        // case processTaskResponse is not called either.
        if(protocolRequest instanceof OrderListProtocolRequest) {
        	IOrderListLogicManagerDelegate delegate = 
            		(IOrderListLogicManagerDelegate) logicManagerExecutor.getmLogicManagerDelegate();
            OrderListProtocolRequest request = (OrderListProtocolRequest) protocolRequest;
            OrderListProtocolResponse response = (OrderListProtocolResponse) request.getmProtocolResponse();
            OrderListProtocolExecutor executor = (OrderListProtocolExecutor) logicManagerExecutor;
            
            List<OrderInfo> list = response.getmList();
            
            if (delegate != null) {
            	// Runs before the delegate callback, so a DaoManagerException thrown here leaves
            	// the method before the delegate is told.
            	processTaskResponse(list);
				// The third argument is the size of this page, 0 for a null list; the fourth is
				// the server's total count.
				delegate.onRequestListFinish(list,
						response.getmCursor(),
						list != null ? list.size() : 0,
						response.getmTotalCount());
				isProcess = true;
			}
        }
        
        return isProcess;
    }
    
  /**
   * Receives the same list the delegate gets, which is null when the reply had no data.
   */
  public void processTaskResponse(List<OrderInfo> TaskList) throws DaoManagerException {

    }

    public void setmExecutorParams(String cursor) {
    	mCursor = cursor;
    }
    
    /**
     * Lets the same executor switch user and cursor together before the next request.
     */
    public void setmExecutorParams(String uid, String cursor) {
    	mUid = uid;
    	mCursor = cursor;
    }
}
