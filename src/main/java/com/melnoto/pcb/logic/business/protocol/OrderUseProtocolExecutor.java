/*
 * Builds an "OrderUse" request that carries a user id and an order id, then turns the parsed reply
 * into a success or failure callback on the update-result delegate. getRequest reads both fields
 * only when it is called, so setmExecutorParams has to run before the request is built for the new
 * order id to be sent. processSuccessResponse first checks that the request is the matching type.
 * It then compares the result string with "success" and passes the reason text either to
 * onRequestSuccess or, inside an error with code 1, to onRequestFail.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

/**
 * 订单使用业务协议执行类
 *
 */
public class OrderUseProtocolExecutor extends BaseAppProtocolExecutor {
	private String uid = null;
	private String order_id = null;

	public OrderUseProtocolExecutor() {
		super();
	}

	public OrderUseProtocolExecutor(String uid) {
		super();
		this.uid = uid;
	}

	public OrderUseProtocolExecutor(String id, String order_id) {
		super();
		this.uid = id;
		this.order_id = order_id;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		return new OrderUseProtocolRequest(uid, order_id);
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public boolean
		processSuccessResponse(BaseProtocolRequest aRequest, ProtocolLogicManagerExecutor aLogicManagerExecutor)
			throws DaoManagerException {
		boolean tProcessResult = false;

		// The method returns false, leaving the reply unhandled, when the request is of another
		// type or no delegate is attached.
		if (aRequest instanceof OrderUseProtocolRequest) {
			IUpdateResultLogicManagerDelegate tDelegate =
				(IUpdateResultLogicManagerDelegate) aLogicManagerExecutor.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response =
				(UpdateResultProtocolResponse) aRequest.getmProtocolResponse();

			// The match ignores case, so "SUCCESS" also counts. Any other result, including null,
			// takes the failure branch with the server's reason as the message.
			if ("success".equalsIgnoreCase(response.getmResult())) {
				if (tDelegate != null) {
					try {
						tDelegate.onRequestSuccess(response.getmReason());
						tProcessResult = true;
					} catch (Exception e) {
						e.printStackTrace();
						BaseError tError = new BaseError();
						tError.setmErrorCode(1);
						tError.setmErrorMsg(e.getMessage());

						if (tDelegate != null) {
							tDelegate.onRequestFail(tError);
							tProcessResult = true;
						}
					}
				}
			}else{
							if (tDelegate != null) {
										BaseError tError = new BaseError();
										tError.setmErrorCode(1);
										tError.setmErrorMsg(response.getmReason());
										tDelegate.onRequestFail(tError);
										tProcessResult = true;
							}
			}
		}

		return tProcessResult;
	}

	/**
	 * Only the order id is replaced; the uid set by the constructor stays.
	 */
	public void setmExecutorParams(String aOrderId) {
		this.order_id = aOrderId;
	}

}
