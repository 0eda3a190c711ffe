package com.mibelix.commonlogic.logicmanager.delegate;

import com.mibelix.commonlogic.error.BaseError;

/**
 * Callback for errors that a manager or executor did not handle itself. It runs on the thread of
 * the manager's response handler.
 */
public interface IBaseLogicManagerDelegate {
	
	
	/**
	 * 当出现 未处理的通用错误  时，请求通过本方法通知 delegate 做出响应
	 * 
	 * <p>
	 * <p>
	 * 如果需要捕获错误 {@link BaseError#getmError()} 的具体类型，请在 您的 delegate 中判断，示例如下：
	 * 
	 * <pre>
	 *  if (error instanceof NetworkError) {
	 *     if (NetworkError.NETWORK_UNAVAILABLE == error.getmError()) {
	 *         Logger.i("delegate", "no network");
	 *     }
	 *  }
	 * </pre>
	 * 
	 * @param error :错误类型 {@link BaseError},请在使用时自行区分
	 */
	public abstract void onLogicManagerCommonError(BaseError error);

}
