/*
 * Pages through a team's war history. The constructor stores user, team, owner flag and type, and
 * getRequest combines them with the current cursor into a MyWarHistoryListProtocolRequest. A
 * successful reply, read as an AriticleListBaseProtocolResponse, reaches an
 * IArticleListLogicManagerDelegate as ArticleInfo records. Calling setmExecutorParams between
 * requests moves the cursor.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;

import java.util.List;

public class MyWarHistoryListProtocolExecutor extends BaseAppProtocolExecutor {

	private static final String TAG = MyWarHistoryListProtocolExecutor.class
			.getSimpleName();

	public MyWarHistoryListProtocolExecutor() {
	}

	private String mUserId = null;
	protected String mTeamId = null;
	protected String mIsOwner = null;
	protected String mType = null;
	/**
	 * The first request sends cursor "0".
	 */
	protected String mCursor = "0";

	/**
	 * Unlike the team race executor, this one stores every argument, including isOwner.
	 */
	public MyWarHistoryListProtocolExecutor(String userId, String teamId,
			String isOwner, String type) {
		this.mUserId = userId;
		this.mTeamId = teamId;
		this.mIsOwner = isOwner;
		this.mType = type;
	}

	@Override
	public String getListKey() {
		return null;
	}

	@Override
	public BaseProtocolRequest getRequest() {
		MyWarHistoryListProtocolRequest request = new MyWarHistoryListProtocolRequest(
				mUserId, mTeamId, mIsOwner, mType, mCursor);
		return request;
	}

	@Override
	public boolean processSuccessResponse(BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor logicManagerExecutor)
			throws DaoManagerException {
		boolean isProcess = false;
		// Returns true only when the request is a MyWarHistoryListProtocolRequest and a delegate
		// is attached; otherwise the reply is not passed on.
		if (protocolRequest instanceof MyWarHistoryListProtocolRequest) {
			IArticleListLogicManagerDelegate delegate = (IArticleListLogicManagerDelegate) logicManagerExecutor
					.getmLogicManagerDelegate();
			MyWarHistoryListProtocolRequest request = (MyWarHistoryListProtocolRequest) protocolRequest;
			AriticleListBaseProtocolResponse response = (AriticleListBaseProtocolResponse) request
					.getmProtocolResponse();
			MyWarHistoryListProtocolExecutor executor = (MyWarHistoryListProtocolExecutor) logicManagerExecutor;

			List<ArticleInfo> list = response.getmList();

			if (delegate != null) {
				// Example: a page of 15 records with a server count of 40 reaches the delegate as
				// size 15 and total 40; a null list is reported as size 0.
				delegate.onRequestListFinish(list, response.getmCursor(),
						list != null ? list.size() : 0,
						response.getmTotalCount());
				isProcess = true;
			}
		}

		return isProcess;
	}

	/**
	 * Takes effect on the next getRequest, because the request is rebuilt from the fields each
	 * time.
	 */
	public void setmExecutorParams(String cursor) {
		mCursor = cursor;
	}
}
