/*
 * Sends image values for a race schedule entry. The id from the constructor and the images from
 * setmExecutorParams go into a RaceScheduleManagementProtocolRequest, whose reply is parsed as
 * UpdateResultProtocolResponse. A result of "success" in any case calls onRequestSuccess.
 * Otherwise the server's reason goes to onRequestFail with code 1. processSuccessResponse returns
 * true only when a delegate was notified.
 */
package com.melnoto.pcb.logic.system.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.UpdateResultProtocolResponse;

public class RaceScheduleManagementProtocolExecutor extends BaseAppProtocolExecutor {

	private String mId = null;
	
	private String image = null;
	private String image_original = null;
	
	public RaceScheduleManagementProtocolExecutor()
	{
		super();
	}
	
	public RaceScheduleManagementProtocolExecutor(String id)
	{
		super();
		mId = id;
	}


	@Override
	public BaseProtocolRequest getRequest() {
		RaceScheduleManagementProtocolRequest request = 
				new RaceScheduleManagementProtocolRequest(this.mId,this.image,this.image_original);
		return request;
	}


	@Override
	public String getListKey() {
		return null;
	}


	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		if (request instanceof RaceScheduleManagementProtocolRequest)
		{
			IUpdateResultLogicManagerDelegate delegate 
				= (IUpdateResultLogicManagerDelegate)executor.getmLogicManagerDelegate();
			
			UpdateResultProtocolResponse response 
				= (UpdateResultProtocolResponse)(request.getmProtocolResponse());
			
			// Comparing from the literal lets a null result take the failure branch instead of
			// throwing.
			if("success".equalsIgnoreCase(response.getmResult())){				
				if (delegate != null)
				{
					delegate.onRequestSuccess();
					return true;
				}
								
			}else{
				if (delegate != null)
				{
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					// The server's reason is passed through as the error message.
					mError.setmErrorMsg(response.getmReason());
					delegate.onRequestFail(mError);
					return true;
				}
			}
			
		}
		
		return false;
	}

	/**
	 * The request leaves out empty values, so a null here means that image key is not sent.
	 */
	public void setmExecutorParams(String image,String image_original)
	{
		this.image = image;
		this.image_original = image_original;
	}

}
