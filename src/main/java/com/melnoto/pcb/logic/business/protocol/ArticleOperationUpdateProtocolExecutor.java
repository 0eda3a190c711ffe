/*
 * Sends one user action on an article, chosen among zan, cai and favour, and reports the result to
 * an IUpdateResultLogicManagerDelegate. Each setter picks the action through mIsGood and mIsBad,
 * and the request constructor turns that pair into a single parameter whose value is the given
 * operation. Any result other than "success", in any letter case, becomes a code 1 error with a
 * fixed message rather than the server's reason.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;

public class ArticleOperationUpdateProtocolExecutor extends
		BaseAppProtocolExecutor
{

	private String mUid = null;
	private String mPublishId = null;
	private String mOperation = null;
	/**
	 * With mIsBad null, true selects "zan" and false selects "favour". Before any setter runs,
	 * these defaults select "zan".
	 */
	private Boolean mIsGood = true;
	/**
	 * Any non-empty value selects "cai", whatever mIsGood holds.
	 */
	private String mIsBad = null;
	private int mPosition=-1;
	

	public ArticleOperationUpdateProtocolExecutor()
	{
	}

	public ArticleOperationUpdateProtocolExecutor(String userId)
	{
		mUid = userId;
	}

	public void setmExecutorGoodOperationParams(int position,String publishId,String operation)
	{
		mPosition=position;
		mPublishId = publishId;
		mIsGood = true;
		mIsBad = null;
		mOperation=operation;
	}
	
	/**
	 * The non-empty mIsBad makes the request send the operation as "cai", and mIsGood is not
	 * consulted in that case.
	 */
	public void setmExecutorBadOperationParams(int position,String publishId,String operation)
	{
		mPosition=position;
		mPublishId = publishId;
		mIsGood = true;
		mIsBad = "123";
		mOperation=operation;
	}
	/**
	 * mIsGood false with mIsBad null makes the request send the operation as "favour".
	 */
	public void setmExecutorCollectionOperationParams(int position,String publishId,String operation)
	{
		mPosition=position;
		mPublishId = publishId;
		mIsGood = false;
		mIsBad = null;
		mOperation=operation;
	}
	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		ArticleOperationUpdateProtocolRequest request = new ArticleOperationUpdateProtocolRequest(
				mPublishId, mUid, mIsGood, mIsBad, mOperation);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		if (request instanceof ArticleOperationUpdateProtocolRequest)
		{
			IUpdateResultLogicManagerDelegate delegate = (IUpdateResultLogicManagerDelegate) executor
					.getmLogicManagerDelegate();

			UpdateResultProtocolResponse response = (UpdateResultProtocolResponse) request
					.getmProtocolResponse();
			if ("success".equalsIgnoreCase(response.getmResult()))
			{
				if (delegate != null)
				{
					delegate.onRequestSuccess();
					return true;
				}
			} else
			{
				if (delegate != null)
				{
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg("操作失败");
					delegate.onRequestFail(error);
					return true;
				}
			}
		}
		return false;
	}

}
