/*
 * Places an order. The constructors and setters fill uid, publish or group id, what the order is
 * for, pay type and product count. getRequest turns these into an OrderProtocolRequest, and
 * processSuccessResponse reads the OrderResultProtocolResponse and calls the
 * IOrderLogicManagerDelegate with either success or failure. Set the fields before getRequest,
 * because each setter overwrites only some of them.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderLogicManagerDelegate;

public class OrderProtocolExecutor extends BaseAppProtocolExecutor {

	private String uid = null;
	private String publish_id = null;
	private String group_id = null;
	private String order_for_what = null;
	private String pay_type = null;
	private String product_number = null;

	public OrderProtocolExecutor() {
	}

	public OrderProtocolExecutor(String uid) {
		this.uid = uid;
	}

	public OrderProtocolExecutor(String uid, String publish_id) {
		this.uid = uid;
		this.publish_id = publish_id;
		// With no count given, one unit is ordered.
		this.product_number = "1";
	}

	public OrderProtocolExecutor(String uid, String publish_id,
			String product_number) {
		this.uid = uid;
		this.publish_id = publish_id;
		this.product_number = product_number;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		OrderProtocolRequest request = new OrderProtocolRequest(uid,
				publish_id, group_id, order_for_what, pay_type, product_number);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor logicManagerExecutor)
			throws DaoManagerException {
		// Starts as true and is returned only after a delegate callback; every path without a
		// delegate, or with another request type, falls through to false.
		boolean isProcess = true;
		if (protocolRequest instanceof OrderProtocolRequest) {
			IOrderLogicManagerDelegate delegate = (IOrderLogicManagerDelegate) logicManagerExecutor
					.getmLogicManagerDelegate();
			OrderProtocolRequest request = (OrderProtocolRequest) protocolRequest;
			OrderResultProtocolResponse info = (OrderResultProtocolResponse) request
					.getmProtocolResponse();

			// The result is compared ignoring case, and a null result fails the check, so it takes
			// the failure branch.
			if ("success".equalsIgnoreCase(info.getmResult())) {
				try {
					if (delegate != null) {
						delegate.onRequestSuccess(info.getmReason(),
								info.getmOrderId(), info.getmOrderPrice());
						return isProcess;
					}
				} catch (Exception e) {
					e.printStackTrace();
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(e.getMessage());
					if (delegate != null) {
						delegate.onRequestFail(mError);
						return isProcess;
					}
				}

			} else {
				if (delegate != null) {
					// A result other than success is reported as code 1, with the server's reason
					// as the message.
					BaseError mError = new BaseError();
					mError.setmErrorCode(1);
					mError.setmErrorMsg(info.getmReason());
					delegate.onRequestFail(mError);
					return isProcess;
				}
			}

		}
		return false;
	}

	/**
	 * Leaves group_id as it was, so a value set by an earlier setmExecutorParamsTeamUpgrade call
	 * is still sent.
	 */
	public void setmExecutorParamsFieldOrder(String uid, String publish_id,
			String pay_type, String product_number) {

		this.uid = uid;
		this.publish_id = publish_id;
		this.order_for_what = "qiuchang";
		this.pay_type = pay_type;
		this.product_number = product_number;

	}

	/**
	 * Leaves publish_id as it was, so one passed to a constructor or to an earlier field order is
	 * still sent alongside group_id.
	 */
	public void setmExecutorParamsTeamUpgrade(String uid, String group_id,
			String pay_type, String product_number) {

		this.uid = uid;
		this.group_id = group_id;
		this.order_for_what = "upgrade";
		this.pay_type = pay_type;
		this.product_number = product_number;

	}

	/**
	 * Keeps uid, publish_id and group_id from the constructor or from earlier setters.
	 */
	public void setmExecutorParams(String order_for_what, String pay_type,
			String product_number) {

		this.order_for_what = order_for_what;
		this.pay_type = pay_type;
		this.product_number = product_number;

	}

}
