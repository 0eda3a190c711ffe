/*
 * Sends a "TiaozhanOperation" status change for one publish id and reports the outcome to an
 * IUpdateResultLogicManagerDelegate. The id and status come from the constructor or from
 * setmExecutorParams and are read when getRequest builds the request. processSuccessResponse
 * checks the UpdateResultProtocolResponse for "success" and calls onRequestSuccess or
 * onRequestFail.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class TiaozhanOperationProtocolExecutor extends BaseAppProtocolExecutor {

	protected String mPublishId = null;
	/**
	 * Null until setmExecutorParams is called. A request built after only the constructor sends a
	 * null status.
	 */
	protected String mStatus = null;
	
	public TiaozhanOperationProtocolExecutor() {
		
	}

	public TiaozhanOperationProtocolExecutor(String id) {
		this.mPublishId = id;
	}

	@Override
	public String getListKey() {
		// No list key, so this operation has no list cache.
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		TiaozhanOperationProtocolRequest request = new TiaozhanOperationProtocolRequest(this.mPublishId, this.mStatus);
		return request;
	}
	
	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest, ProtocolLogicManagerExecutor protocolExecutor) throws DaoManagerException {
	
		boolean flag = false;

		if (protocolRequest instanceof TiaozhanOperationProtocolRequest) {
			IUpdateResultLogicManagerDelegate tiaozhanoperationLogicManagerDelegate = (IUpdateResultLogicManagerDelegate) protocolExecutor.getmLogicManagerDelegate();
			// The request type declares UpdateResultProtocolResponse as its reply, so this cast
			// matches the type the request is built with.
			UpdateResultProtocolResponse tiaozhanoperationProtocolResponse = (UpdateResultProtocolResponse) protocolRequest.getmProtocolResponse();
			
			// A case-insensitive "success" counts as success. Anything else, including null, is
			// reported as a failure with error code 1 and the server's reason.
			if("success".equalsIgnoreCase(tiaozhanoperationProtocolResponse.getmResult())){
				if (tiaozhanoperationLogicManagerDelegate != null) {
					flag = true;
					tiaozhanoperationLogicManagerDelegate.onRequestSuccess();
				}
			}else{
				if (tiaozhanoperationLogicManagerDelegate != null) {
					flag = true;
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg(tiaozhanoperationProtocolResponse.getmReason());
					tiaozhanoperationLogicManagerDelegate.onRequestFail(error);
				}
			}
		}
		// False when the request type differs or no delegate was set.
		return flag;
	}
	
	/**
	 * Both values are replaced together, and the request built next uses them.
	 */
	public void setmExecutorParams(String id, String status) {
		this.mPublishId = id;
		this.mStatus = status;
	}
}
