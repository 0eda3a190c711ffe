/*
 * Resets a password. setmExecutorParams stores phone, weixin, secPassword and the new password,
 * and optionally the user id. getRequest passes these to a FindPasswordProtocolRequest, and
 * processSuccessResponse turns the UpdateResultProtocolResponse into a callback on the
 * IUpdateResultLogicManagerDelegate. "success" in any letter case calls onRequestSuccess; any
 * other result calls onRequestFail with code 1 and the server's reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

/**
 * 
 * 找回密码
 * 
 * 
 */
public class FindPasswordProtocolExecutor extends BaseAppProtocolExecutor {

	private String mUserId = null;
	private String mSecPassword = null;
	private String mNewPassword = null;
	private String mPhone = null;
	private String mWeixin = null;

	public FindPasswordProtocolExecutor() {

	}

	public FindPasswordProtocolExecutor(String uid) {
		this.mUserId = uid;

	}
	@Override
	public String getListKey() {
		return null;
	}

	// * 获取请求对象

	public BaseProtocolRequest getRequest() {
		FindPasswordProtocolRequest request = new FindPasswordProtocolRequest(mUserId, mPhone, mWeixin, mSecPassword, mNewPassword);
		return request;
	}

	public boolean processSuccessResponse(
			BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
			throws DaoManagerException {
		// The method returns true whenever a delegate received a callback, and false when the
		// request type differs or no delegate is set.
		if (protocolRequest instanceof FindPasswordProtocolRequest) {
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) protocolRequest
					.getmProtocolResponse();
			if ("success".equalsIgnoreCase(response.getmResult())) {

				// If onRequestSuccess itself throws, the exception is printed and turned into
				// onRequestFail with code 1 and the exception's message, so the delegate is still
				// told of an outcome.
				try {
					if (delegate != null) {
						delegate.onRequestSuccess();
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					BaseError error = null;
							error = new BaseError();
							error.setmErrorCode(1);
							error.setmErrorMsg(e.getMessage());
					if (delegate != null) {
						delegate.onRequestFail(error);
						return true;
					}
				}
			} else {
				if (delegate != null) {
					BaseError error = null;
					error = new BaseError();
					error.setmErrorCode(1);
					// The failure message is the reason string from the response, not a fixed
					// text.
					error.setmErrorMsg(response.getmReason());
					delegate.onRequestFail(error);
					return true;
				}
			}
		}
		return false;
	}

    public void setmExecutorParams(String phone, String weixin, String secPassword, String newPassword){
        // Keeps the user id given to the constructor; the five-argument overload replaces it as
        // well.
        mPhone = phone;
        mWeixin = weixin;
        mSecPassword = secPassword;
        mNewPassword = newPassword;
    }

	public void setmExecutorParams(String userId, String phone, String weixin, String secPassword, String newPassword){
		mUserId = userId;
		mPhone = phone;
		mWeixin = weixin;
		mSecPassword = secPassword;
		mNewPassword = newPassword;
	}
}
