/*
 * Base for logic managers that send protocol requests and route their results back to delegates.
 * sendRequest binds a delegate to an executor, records an operation in the static
 * LogicManagerOperationTable under this manager's category, stamps the operation id on the request
 * and sends it on a new thread. The engine later calls onRequestSuccess or onRequestFail, which
 * post to mResponseHandler so that handling runs on its looper thread. There the executor gets the
 * first try, then the abstract process methods here, and the operation is deleted.
 */
package com.mibelix.commonlogic.logicmanager.impl;

import android.os.Bundle;
import android.os.Message;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.logicmanager.IBaseLogicManager;
import com.mibelix.commonlogic.logicmanager.delegate.IBaseLogicManagerDelegate;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.commonlogic.protocol.IProtocolResponseDelegate;
import com.mibelix.commonlogic.protocol.impl.ProtocolRequestManager;
import com.mibelix.utils.Logger;

public abstract class BaseLogicManagerImpl implements IBaseLogicManager,
		IProtocolResponseDelegate {

	private static final String TAG = "BaseLogicManagerImpl";
	protected static final int REQUEST_SUCCESS = 1;
	protected static final int REQUEST_FAIL = -1;

	/**
	 * Created by the no-argument Handler constructor during field initialisation, so it binds to
	 * the looper of the thread that constructs this manager, and callbacks are delivered there.
	 */
	BaseLogicManagerImplResonseHandler mResponseHandler = new BaseLogicManagerImplResonseHandler(
			this);

	public BaseLogicManagerImpl() {

	}

	/**
	 * 返回当前operation所属的类别名称
	 * <p>
	 * 默认实现是{@link #getClass()#getName()}<br>
	 * 子类可以继承，自定义修改为{@link #getClass()#getSimpleName()}
	 * 
	 * @return 本manager所属的类别名称
	 */
	protected String getCategoryName() {
		// Key under which this manager's operation ids are grouped; saving, deleting and
		// unregisterDelegates all use it, so an override must return the same value every time.
		return getClass().getName();
	}

	protected LogicManagerOperation saveOperation(
			IBaseLogicManagerDelegate delegate) {
		// The request id starts at 0 here rather than the field's -1 default; sendRequest
		// overwrites it once the engine returns an id.
		LogicManagerOperation operation = new LogicManagerOperation(delegate, 0);
		LogicManagerOperationTable.addDelegateOperation(getCategoryName(),
				operation);
		return operation;
	}

	protected LogicManagerOperation saveOperation(
			BaseLogicManagerExecutor logicManagerExecutor) {
		// The operation copies the executor's current delegate at construction, so the delegate
		// must be set on the executor before this call.
		LogicManagerOperation operation = new LogicManagerOperation(
				logicManagerExecutor, 0);
		LogicManagerOperationTable.addDelegateOperation(getCategoryName(),
				operation);

		return operation;
	}

	protected LogicManagerOperation findOperation(
			long operationId) {
		// Returns null when the id was never added or has already been deleted.
		LogicManagerOperation operation = LogicManagerOperationTable
				.findDelegateOperation(operationId);
		return operation;
	}

	protected void deleteOperation( long operationId) {
		LogicManagerOperationTable.deleteDelegateOperation(
				getCategoryName(), operationId);
	}

	protected void sendRequest(BaseProtocolRequest request,
			IBaseLogicManagerDelegate delegate,
			ProtocolLogicManagerExecutor executor) {
		// With no executor nothing is sent; the delegate receives a BaseError that carries only a
		// message.
		if (null == executor) {
			BaseError error = new BaseError();
			error.setmErrorMsg("ProtocolLogicManager executor cann't be empty or null");
			sendError(delegate, error);
			return;

		}

		// 一个executor同时只带一个请求：再次发出时，它还没返回的旧请求作废，否则旧结果先到会清掉
		// executor的delegate，新请求的结果就被丢掉
		for (LogicManagerOperation pending : LogicManagerOperationTable.operationMap.values().toArray(new LogicManagerOperation[0])) {
			// Iterates an array copy because deleteOperation removes entries from operationMap
			// during the loop; executors are matched by identity, not equals.
			if (pending.getmLogicManagerExecutor() == executor) {
				deleteOperation(pending.getmId());
			}
		}
		// Must come before saveOperation, because the new operation captures the executor's
		// delegate at that moment.
		executor.setmLogicManagerDelegate(delegate);
		final LogicManagerOperation operation = saveOperation(executor);
		// The operation id travels on the request so the response handler can find the operation
		// again; making this manager the request's delegate routes the engine's callbacks to
		// onRequestSuccess and onRequestFail.
		request.setmOperationId(operation.getmId());
		request.setmDelegate(this);
		final BaseProtocolRequest sendingRequest = request;
		Thread thread = new Thread("BaseLogicManagerImpl") {
			@Override
			public void run() {
				// Runs off the calling thread; the returned id is stored only after sendRequest
				// returns, so until then the operation's request id stays 0.
				long requestID = ProtocolRequestManager.getEngine().sendRequest(
						sendingRequest);
				operation.setmRequestId(requestID);
			}
		};

		thread.start();
	}

	@Override
	public void onRequestSuccess(BaseProtocolRequest request) {
		// The engine may call back on any thread; posting the request to the handler moves all
		// processing onto the handler's looper thread.
		Message msg = mResponseHandler.obtainMessage(
				BaseLogicManagerImplResonseHandler.WHAT_SUCCESS, request);
		mResponseHandler.sendMessage(msg);
	}

	@Override
	public void onRequestFail(BaseProtocolRequest request, BaseError error) {
		Message msg = mResponseHandler.obtainMessage(
				BaseLogicManagerImplResonseHandler.WHAT_FAIL, request);

		Bundle bundle = new Bundle();
		// The error rides in the message's Bundle under BUNDLE_ERROR, where the handler reads it
		// back.
		bundle.putSerializable(
				BaseLogicManagerImplResonseHandler.BUNDLE_ERROR, error);
		msg.setData(bundle);
		mResponseHandler.sendMessage(msg);
	}

	/**
	 * 处理protocol请求的成功回调结果
	 * 
	 * @param request
	 *            protocol请求
	 * @param delegate
	 *            reqeust中保存的delegate
	 */
	protected abstract void processDefaultSuccessResponse(
			BaseProtocolRequest request, IBaseLogicManagerDelegate delegate,
			BaseLogicManagerExecutor logicManagerExecutor);

	/**
	 * 处理自定义的错误响应<br>
	 * <p/>
	 * 错误主要表现为
	 * <p/>
	 * <li>请求在发出前就进入错误<br>
	 * </li> <li>请求在发出时，错误</li> <li>请求发出后，服务器返回了错误</li> <li>
	 * 请求的响应返回内容不能转换为有效格式</li>
	 *
	 * @param error
	 * @param delegate
	 */
	protected abstract boolean processFailResponse(BaseProtocolRequest request,
			BaseError error, IBaseLogicManagerDelegate delegate,
			BaseLogicManagerExecutor logicManagerExecutor);

	protected void processDefaultFailResponse(BaseProtocolRequest request,
			BaseError error, IBaseLogicManagerDelegate delegate,
			BaseLogicManagerExecutor logicManagerExecutor) {
		// A subclass returning true has fully handled the error; false falls through to the
		// delegate's onLogicManagerCommonError.
		boolean isProcessed = processFailResponse(request, error, delegate,
				logicManagerExecutor);
		if (!isProcessed) {
			sendError(delegate, error);
		}
	}

	protected void sendError(LogicManagerOperation operation, BaseError error) {
		sendError(operation.getmDelegate(), error);
	}

	protected void sendError(IBaseLogicManagerDelegate delegate, BaseError error) {
		// With a null delegate the error is only logged.
		if (null != delegate) {
			delegate.onLogicManagerCommonError(error);
		} else {
			Logger.i(TAG, "sendError: delegate is null, no callback");
		}
	}

	@Override
	public void resetManager() {

	}

	protected boolean updateDelegateOperationDelegate(long operationId,
			IBaseLogicManagerDelegate delegate) {

		// Returns false when the operation is no longer in the table.
		return LogicManagerOperationTable.updateDelegateOperationDelegate(
				operationId, delegate);
	}

	/**
	 * Removes this category's operations whose delegate equals the given one; responses that
	 * arrive for them later find no operation and are dropped by the handler.
	 */
	@Override
	public void unregisterDelegates(IBaseLogicManagerDelegate delegate) {
		//lint -save -e534
		Logger.i(TAG, String.format("unregisterDelegates:%s", getCategoryName()));
		//lint -restore
		LogicManagerOperationTable.deleteDelegateOperations(getCategoryName(),
				delegate);
	}

}
