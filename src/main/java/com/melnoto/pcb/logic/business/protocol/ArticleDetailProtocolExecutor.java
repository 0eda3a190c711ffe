/*
 * Builds the article detail request from a uid and a publish id held in the executor, and routes
 * the parsed reply to an IArticleDetailLogicManagerDelegate. getRequest copies the current fields
 * into a new ArticleDetailProtocolRequest, so the setters must run before it.
 * processSuccessResponse reports success only when the reply carries an ArticleInfo with a
 * non-empty id. Otherwise it sends the delegate an error with code 1.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;

public class ArticleDetailProtocolExecutor extends BaseAppProtocolExecutor
{

	private String mId = null;

	private String mPublishId=null;
	
	public ArticleDetailProtocolExecutor()
	{
	}

	public ArticleDetailProtocolExecutor(String id)
	{
		mId = id;
	}

	public ArticleDetailProtocolExecutor(String uid,String publish_id)
	{
		mId = uid;
		mPublishId=publish_id;
	}

	/**
	 * Only the uid changes here. A publish id set earlier stays in place and goes out with the
	 * next request.
	 */
	public void setmExecutorParams(String uid)
	{

		mId = uid;
	}
	public void setmExecutorParams(String uid,String publish_id)
	{

		mId = uid;
		mPublishId=publish_id;
	}
	@Override
	public String getListKey()
	{
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest()
	{
		ArticleDetailProtocolRequest request = new ArticleDetailProtocolRequest(
				mId,mPublishId);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest request,
			ProtocolLogicManagerExecutor executor) throws DaoManagerException
	{
		// Returns false when the request is of another type or no delegate is attached, leaving
		// the reply unhandled.
		if (request instanceof ArticleDetailProtocolRequest)
		{
			IArticleDetailLogicManagerDelegate delegate = (IArticleDetailLogicManagerDelegate) executor
					.getmLogicManagerDelegate();

			ArticleDetailProtocolResponse response = (ArticleDetailProtocolResponse) request
					.getmProtocolResponse();
			ArticleInfo userInfo = response.getmInfo();
			if (userInfo != null && !StringUtil.isEmptyOrNull(userInfo.getmId()))
			{

				if (delegate != null)
				{
					try
					{
						delegate.onRequestSuccess(userInfo);
						return true;
					} catch (Exception e)
					{
						e.printStackTrace();
						BaseError error = new BaseError();
						error = new BaseError();
						error.setmErrorCode(1);
						error.setmErrorMsg(e.getMessage());
						if (delegate != null)
						{
							delegate.onRequestFail(error);
							return true;
						}
					}
				}
			} else
			{
				if (delegate != null)
				{
					BaseError error = new BaseError();
					error.setmErrorCode(1);
					error.setmErrorMsg("返回错误用户信息");
					delegate.onRequestFail(error);
					return true;
				}
			}
		}
		return false;
	}

}
