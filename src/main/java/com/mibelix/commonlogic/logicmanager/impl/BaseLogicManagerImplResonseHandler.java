/*
 * Processes protocol results for one BaseLogicManagerImpl on the handler's looper thread.
 * handleMessage unpacks the WHAT_SUCCESS or WHAT_FAIL messages posted by the manager and runs the
 * matching path. That path looks the operation up by the request's operation id and offers the
 * request to the operation's executor. If the executor does not handle it, the manager's default
 * processing runs. The operation is then deleted and the executor's delegate cleared.
 */
package com.mibelix.commonlogic.logicmanager.impl;

import android.os.Handler;
import android.os.Message;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.commonlogic.protocol.BaseProtocolResponse;
import com.mibelix.utils.Logger;

/**
 * 专门处理回调，使其在主线程中执行
 */
final public class BaseLogicManagerImplResonseHandler extends Handler {
	private static final String TAG = "BaseLogicManagerImplResonseHandler";
	public static final int WHAT_SUCCESS = 1;
	public static final int WHAT_FAIL = 2;

	public static final String BUNDLE_ERROR = "error";

	private BaseLogicManagerImpl mLogicManagerImpl = null;

	public BaseLogicManagerImplResonseHandler(
			BaseLogicManagerImpl logicManagerImpl) {
		mLogicManagerImpl = logicManagerImpl;
	}

	@Override
	public void handleMessage(Message msg) {
		//lint -save -e534
		super.handleMessage(msg);

		switch (msg.what) {
		case WHAT_SUCCESS:
			BaseProtocolRequest request = (BaseProtocolRequest) msg.obj;
			BaseLogicManagerImplResonseHandler.this.onRequestSuccess(request);
			break;

		case WHAT_FAIL:
			BaseProtocolRequest failRequest = (BaseProtocolRequest) msg.obj;
			BaseError error = (BaseError) msg.getData().getSerializable(
					BaseLogicManagerImplResonseHandler.BUNDLE_ERROR);
			BaseLogicManagerImplResonseHandler.this.onRequestFail(failRequest,
					error);
			break;
		}
		// Clears the data and request reference after dispatch so the message no longer holds
		// them.
		msg.setData(null);
		msg.obj = null;
	}

	private void onRequestSuccess(BaseProtocolRequest request) {

		BaseProtocolResponse response = request.getmProtocolResponse();
		// A response that carries an error takes the failure path, even though the engine reported
		// success.
		if (null!=response && null!=response.getmError()) {
			onRequestFail(request, response.getmError());
			return;
		}
		long operationId = request.getmOperationId();
		LogicManagerOperation operation = mLogicManagerImpl
				.findOperation(operationId);

		// A missing operation was already deleted, for instance superseded by a newer sendRequest
		// on the same executor or removed by unregisterDelegates, so the result is dropped.
		if (operation == null) {
			return;
		}

		boolean isProcessed = false;
		// Operations saved with only a delegate have a null executor and go straight to the
		// manager's default processing.
		ProtocolLogicManagerExecutor executor = (ProtocolLogicManagerExecutor) operation
				.getmLogicManagerExecutor();

		// 调用 executor 处理 request
		if (null != executor) {

			try {
				isProcessed = executor.processSuccessResponse(request, executor);

				//调用executor处理完之后 不需要保存delegate 防止造成内存泄露
				executor.setmLogicManagerDelegate(null);
			} catch (DaoManagerException e) {
				// On DaoManagerException isProcessed stays false, so the manager's default success
				// processing still runs; the executor's delegate is cleared only when
				// processSuccessResponse returns normally.
				Logger.e("BaseLogicManagerImplResonseHandler",
						"DaoManagerException", e);
			}
		}

		if (!isProcessed) {
			// Uses the delegate captured in the operation, which is still available although the
			// executor's delegate may just have been set to null.
			mLogicManagerImpl.processDefaultSuccessResponse(request,
					operation.getmDelegate(), executor);
		}

		mLogicManagerImpl.deleteOperation(operationId);

	}

	private void onRequestFail(BaseProtocolRequest request,
			BaseError error) {
		long operationId = request.getmOperationId();
		LogicManagerOperation operation = mLogicManagerImpl
				.findOperation(operationId);

		if (operation == null) {
			return;
		}

		boolean isProcessed = false;
		ProtocolLogicManagerExecutor executor = (ProtocolLogicManagerExecutor) operation
				.getmLogicManagerExecutor();

		// 调用 executor 处理 request
		if (null != executor) {
			// The inherited ProtocolLogicManagerExecutor.processFailResponse notifies the
			// executor's delegate and returns true, so the manager's fallback runs only for
			// executors that override it to return false.
			isProcessed = executor.processFailResponse(request, executor, error);
		}

		if (!isProcessed) {
			mLogicManagerImpl.processDefaultFailResponse(request, error,
					operation.getmDelegate(), executor);
		}

		mLogicManagerImpl.deleteOperation(operationId);

		//调用executor处理完之后 不需要delegate 防止造成内存泄露
		if (null != executor) {
			executor.setmLogicManagerDelegate(null);
		}

	}

}
