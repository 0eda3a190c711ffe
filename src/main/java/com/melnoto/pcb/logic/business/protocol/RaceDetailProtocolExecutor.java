/*
 * Fetches one race's details under the "ArticleDetail" key, using a user id and a publish id.
 * getRequest reads both fields when it is called, so setmExecutorParams must run before the
 * request is built. processSuccessResponse treats a reply as valid only when it holds a RaceInfo
 * with a non-empty id. A valid reply goes to onRequestSuccess; otherwise, or when that callback
 * throws, the code reports error code 1 through onRequestFail.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IRaceDetailLogicManagerDelegate;

public class RaceDetailProtocolExecutor extends BaseAppProtocolExecutor {

	private String mId = null;

	/**
	 * Sent as the publish_id parameter.
	 */
	private String mPublishId = null;

	public RaceDetailProtocolExecutor() {
		super();
	}

	public RaceDetailProtocolExecutor(String id) {
		super();

		this.mId = id;
	}

	public RaceDetailProtocolExecutor(String aUid, String aUserId) {
		super();

		this.mId = aUid;

		this.mPublishId = aUserId;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		RaceDetailProtocolRequest tRequest = new RaceDetailProtocolRequest(
				this.mId, this.mPublishId);

		return tRequest;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest aRequest,
			ProtocolLogicManagerExecutor aLogicManagerExecutor)
			throws DaoManagerException {
		boolean tProcessResult = false;

		if (aRequest instanceof RaceDetailProtocolRequest) {
			IRaceDetailLogicManagerDelegate tDelegate = (IRaceDetailLogicManagerDelegate) aLogicManagerExecutor
					.getmLogicManagerDelegate();
			RaceDetailProtocolResponse tResponse = (RaceDetailProtocolResponse) aRequest
					.getmProtocolResponse();

			RaceInfo tUserInfo = tResponse.getmInfo();
			// A RaceInfo is built for any non-empty payload, so this id check is what rejects a
			// details object that has no id.
			if (tUserInfo != null
					&& !StringUtil.isEmptyOrNull(tUserInfo.getmId())) {
				if (tDelegate != null) {
					try {
						tDelegate.onRequestSuccess(tUserInfo);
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
			} else {
				if (tDelegate != null) {
					BaseError tError = new BaseError();
					tError.setmErrorCode(1);
					// A missing or id-less RaceInfo gets this fixed message instead of a server
					// reason.
					tError.setmErrorMsg("返回错误用户信息");

					tDelegate.onRequestFail(tError);
					tProcessResult = true;
				}
			}
		}

		return tProcessResult;
	}

	/**
	 * This overload changes only the user id and keeps any publish id set earlier.
	 */
	public void setmExecutorParams(String aId) {
		this.mId = aId;
	}

	public void setmExecutorParams(String aId, String aUserId) {
		this.mId = aId;
		this.mPublishId = aUserId;
	}
}
