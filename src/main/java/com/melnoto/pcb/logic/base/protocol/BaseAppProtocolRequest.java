/*
 * Abstract base for requests whose response type extends BaseAppProtocolJsonResponse. Every
 * request is sent as POST, and each construction runs addCommonParams after the superclass
 * constructor.
 */
package com.melnoto.pcb.logic.base.protocol;

import com.mibelix.businesslogic.base.protocol.BaseBusinessProtocolRequest;
import com.mibelix.foundation.network.NetworkRequest;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.logic.system.model.SystemUser;

/**
 * app 业务请求，所有的业务接口都继承自这个类
 * 
 */
public abstract class BaseAppProtocolRequest<T extends BaseAppProtocolJsonResponse> extends BaseBusinessProtocolRequest<T> {

	/**
	 * 抽象请求对象构造器
	 */
	public BaseAppProtocolRequest() {
		super();
		addCommonParams();
	}

	/**
	 * 指示这个请求使用哪种方式
	 * @return
	 */
	@Override
	public NetworkRequest.HttpMethod getHttpMethod() {
		return NetworkRequest.HttpMethod.POST;
	}

	/**
	 * 添加通用参数
	 */
	protected void addCommonParams() {
		// Looks up the current logged-in user through the system logic manager, and a null user is
		// skipped.
		SystemUser user = AppLogicManagerPortal.systemLogicManager().getCurrentLoginedSystemUser();
		if (user != null){
			user.getmId();
		}

	}
}
