/*
 * Sends a user-detail update and, on success, applies the changed fields to the stored SystemUser
 * and saves it as the logged-in user. One of the setmExecutor*Params methods is called first: each
 * clears every editable field and then sets only the fields for its kind of change. getRequest
 * reads those fields, and processSuccessResponse reads the same fields again to update the local
 * copy. The outcome goes to an IContactDetailLogicManagerDelegate, and local storage errors are
 * reported as failures too.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.model.SystemUser;

public class UpdateUserDetailProtocolExecutor extends BaseAppProtocolExecutor {
	
	/**
	 * The user id, used both as the "uid" parameter and as the primary key for the local user
	 * lookup.
	 */
	private String mId = null;
	//昵称
	private String mNickName = null;
	//头像
	private String mLogo = null;
	//地区
	private String mRegion = null;
	//电话号码
	private String mPhone = null;
	//email
	private String mEmail = null;
	//微信号
	private String mWeiXin = null;
	//支付宝
	private String mZhiFuBao = null;
	//旧密码
	private String mOldPassword = null;
	//新密码
	private String mNewPassword = null;
	//地址
	private String mAddress = null;
	
	public UpdateUserDetailProtocolExecutor(){
		
	}
	
	public UpdateUserDetailProtocolExecutor(String id){
		this.mId = id;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		// Only the WeChat, Alipay, address and password fields are sent. The nickname, logo,
		// region, phone and email fields never reach the request.
		UpdateUserDetailProtocolRequest request = new UpdateUserDetailProtocolRequest(this.mId, this.mWeiXin, this.mZhiFuBao, this.mAddress, this.mOldPassword, this.mNewPassword);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest, ProtocolLogicManagerExecutor protocolExecutor) throws DaoManagerException {
		
		boolean flag = false;
		
		if (protocolRequest instanceof UpdateUserDetailProtocolRequest) {
			IContactDetailLogicManagerDelegate contactDetailLogicManagerDelegate = (IContactDetailLogicManagerDelegate) protocolExecutor.getmLogicManagerDelegate();
			UpdateResultProtocolResponse registerProtocolResponse = (UpdateResultProtocolResponse) protocolRequest.getmProtocolResponse();
			
			// Local storage is updated only after the server reports a case-insensitive "success".
			// Otherwise the reason is returned with error code 1.
			if("success".equalsIgnoreCase(registerProtocolResponse.getmResult())){
				try{
					// Any exception here, including a missing user, is caught below and reported
					// as a failure.
					SystemUser user = AppDaoManagerPortal.systemUserDaoManager().findByPK(mId);
					//更新
					if(!StringUtil.isEmptyOrNull(mPhone))	user.setmPhone(mPhone);
					// Only non-empty values overwrite the stored user, so fields that were left
					// blank keep their saved values.
					if(!StringUtil.isEmptyOrNull(mAddress))	user.setmAddress(mAddress);
					//保存用户信息
					AppDaoManagerPortal.systemUserDaoManager().createOrUpdateModule(user, true, true);
					//保存登录用户信息
					AppLogicManagerPortal.systemLogicManager().saveCurrentLoginedSystemUser(user);
					
					// The delegate is called only after both saves finish. It gets null and false
					// as its arguments.
					if (contactDetailLogicManagerDelegate != null) {
						flag = true;
						contactDetailLogicManagerDelegate.onRequestSuccess(null, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					//将异常封装为BaseError并返回。
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg(e.getMessage());
					if (contactDetailLogicManagerDelegate != null) {
						flag = true;
						contactDetailLogicManagerDelegate.onRequestFail(error);
					}
				}
			}else{
				if (contactDetailLogicManagerDelegate != null) {
					flag = true;
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg(registerProtocolResponse.getmReason());
					contactDetailLogicManagerDelegate.onRequestFail(error);
				}
			}
		}
		return flag;
	}
	
	/**
	 * Its arguments are not used: it only clears every editable field, so the next request sends
	 * just the uid and null values.
	 */
	public void setmExecutorParams(String content, String fieldName) {
		//有任何变更，把之前清空
		this.mNickName = null;
		this.mLogo = null;
		this.mRegion = null;
		this.mPhone = null;
		this.mEmail = null;
		this.mWeiXin = null;
		this.mZhiFuBao = null;
		this.mOldPassword = null;
		this.mNewPassword = null;
		this.mAddress = null;
	}
	
	public void setmExecutorPasswordParams(String oldpassword, String newpassword) {
		//有任何变更，把之前清空
		this.mNickName = null;
		this.mLogo = null;
		this.mRegion = null;
		this.mPhone = null;
		this.mEmail = null;
		this.mWeiXin = null;
		this.mZhiFuBao = null;
		this.mOldPassword = null;
		this.mNewPassword = null;
		this.mAddress = null;
		//修改密码
		this.mOldPassword = oldpassword;
		this.mNewPassword = newpassword;
	}
	
	public void setmExecutorAddressParams(String content) {
		//有任何变更，把之前清空
		this.mNickName = null;
		this.mLogo = null;
		this.mRegion = null;
		this.mPhone = null;
		this.mEmail = null;
		this.mWeiXin = null;
		this.mZhiFuBao = null;
		this.mOldPassword = null;
		this.mNewPassword = null;
		this.mAddress = null;
		//修改收货地址
		this.mAddress = content;
	}
	
	public void setmExecutorPayParams(String content, String type) {
		//有任何变更，把之前清空
		this.mNickName = null;
		this.mLogo = null;
		this.mRegion = null;
		this.mPhone = null;
		this.mEmail = null;
		this.mWeiXin = null;
		this.mZhiFuBao = null;
		this.mOldPassword = null;
		this.mNewPassword = null;
		this.mAddress = null;
		// Only the type strings "weixin" and "zhifubao" take effect. With any other type, every
		// field stays null.
		if("weixin".equals(type)) this.mWeiXin = content;
		if("zhifubao".equals(type)) this.mZhiFuBao = content;
	}
}
