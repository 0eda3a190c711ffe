/*
 * Deletes one published article by its publish id and reports the outcome to an update-result
 * delegate. The id comes from the constructor or from setmExecutorParams, and publish_id is the
 * only value sent.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class ArticleDeleteProtocolExecutor  extends BaseAppProtocolExecutor{

	String mUid = null;
	String mPublish_id = null;
	
	public ArticleDeleteProtocolExecutor() {
		
	}

	public ArticleDeleteProtocolExecutor(String id) {
		this.mPublish_id = id;
	}
	
	@Override
	public String getListKey() {
		return null;
	}
	
	@Override
	public BaseProtocolRequest getRequest() {
		ArticleDeleteProtocolRequest request = new ArticleDeleteProtocolRequest(
				mPublish_id);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException {
		boolean result = false;
		if (protocolRequest instanceof ArticleDeleteProtocolRequest) {
			IUpdateResultLogicManagerDelegate logicManagerDelegate = (IUpdateResultLogicManagerDelegate) executor.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) protocolRequest.getmProtocolResponse();
			// The result is compared without regard to case; a null or any other value is treated
			// as a failure.
			if ("success".equalsIgnoreCase(response.getmResult()) ) {
				if (logicManagerDelegate != null) {
					result = true;
					logicManagerDelegate.onRequestSuccess();
				}
			} else {
				// The failure path reports a fixed message with error code 1 and returns true only
				// when a delegate is attached.
				if (logicManagerDelegate != null) {
					result = true;
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg("删除失败");
					logicManagerDelegate
							.onRequestFail(error);
				}
			}
		}
		return result;
	}
	
	public void setmExecutorParams(String publish_id){
		this.mPublish_id = publish_id;
	}
	
}
