/*
 * Fetches a page of articles for one field. The user id, field id and cursor are held in fields,
 * and getRequest builds a FieldHuodongListProtocolRequest from them. processSuccessResponse passes
 * the AriticleListBaseProtocolResponse list, cursor, page size and total count to the
 * IArticleListLogicManagerDelegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleListLogicManagerDelegate;

import java.util.List;

/**
 * Only the cursor can change after construction; the id and field id are fixed by the two-argument
 * constructor.
 */
public class FieldHuodongListProtocolExecutor extends BaseAppProtocolExecutor {

	private final static String TAG = "FieldHuodongListProtocolExecutor";
	private String mId = null;// 用户id
	private String mFieldId = null;// 球场id
	protected String mCursor = "0"; // 游标

	public FieldHuodongListProtocolExecutor() {

	}

	public FieldHuodongListProtocolExecutor(String id, String fieldid) {
		this.mId = id;
		this.mFieldId = fieldid;
	}

	@Override
	public String getListKey() {
		return null;
	}

	public BaseProtocolRequest getRequest() {
		FieldHuodongListProtocolRequest request = new FieldHuodongListProtocolRequest(
				mId, mFieldId, mCursor);
		return request;
	}

	public boolean processSuccessResponse(
			BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
			throws DaoManagerException {
		// Becomes true only when the request is a FieldHuodongListProtocolRequest and a delegate
		// is set; a null response list is reported with size 0.
		boolean res = false;
		if (protocolRequest instanceof FieldHuodongListProtocolRequest) {
			IArticleListLogicManagerDelegate delegate = (IArticleListLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			AriticleListBaseProtocolResponse response = (AriticleListBaseProtocolResponse) protocolRequest
					.getmProtocolResponse();
			FieldHuodongListProtocolExecutor executor = (FieldHuodongListProtocolExecutor) protocolLogicManagerExecutor;
			List<ArticleInfo> list = response.getmList();
			if (delegate != null) {
				delegate.onRequestListFinish(list, response.getmCursor(),
						list == null ? 0 : list.size(), response.getmTotalCount());
				res = true;
			}
		}
		return res;
	}

	public void setmExecutorParams(String cursor) {
		// Advancing the cursor here and calling getRequest again requests the next page for the
		// same field.
		mCursor = cursor;
	}

}
