/*
 * Searches groups page by page. The fields hold uid, group type, keyword, cursor and the
 * mis_gonghui and mis_recommend values, and getRequest copies them into a
 * GroupListSearchProtocolRequest. processSuccessResponse passes the
 * GroupListSearchProtocolResponse list through processTaskResponse, then reports the list, cursor,
 * page size and total count to the IGroupListLogicManagerDelegate.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;

import java.util.List;

// 群组列表搜索
public class GroupListSearchProtocolExecutor extends BaseAppProtocolExecutor {
	private final static String TAG = "GroupListProtocolExecutor";
	protected String mUid = null;
	protected String mis_gonghui = null;
	protected String mGroupType = null;
    protected String mis_recommend = null;
    protected String mKeyword = null;
    protected String mCursor = "0";

	public GroupListSearchProtocolExecutor() {

	}

	public GroupListSearchProtocolExecutor(String uid, String group_type) {
		this.mUid = uid;
		this.mGroupType = group_type;
	}

	@Override
	public String getListKey() {
		return null;
	}

	public BaseProtocolRequest getRequest() {
		GroupListSearchProtocolRequest<GroupListSearchProtocolResponse> request = new GroupListSearchProtocolRequest<GroupListSearchProtocolResponse>(mUid, mis_gonghui, mGroupType, mis_recommend, mKeyword, mCursor);
		return request;
	}

	public boolean processSuccessResponse(
			BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
			throws DaoManagerException {
		// Becomes true only when the request type matches and a delegate exists. A null list,
		// which the response keeps for an empty reply, is reported with size 0.
		boolean res = false;
		if (protocolRequest instanceof GroupListSearchProtocolRequest<?>) {
			IGroupListLogicManagerDelegate delegate = (IGroupListLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			GroupListSearchProtocolResponse response = (GroupListSearchProtocolResponse) protocolRequest
					.getmProtocolResponse();
			GroupListSearchProtocolExecutor executor = (GroupListSearchProtocolExecutor) protocolLogicManagerExecutor;
			List<GroupInfo> list = response.getmList();
			if (delegate != null) {
				processTaskResponse(list);
				delegate.onRequestListFinish(list, response.getmCursor(),
                        list == null ? 0 : list.size(), response.getmTotalCount());
				res = true;
			}
		}

		return res;
	}

	/**
	 * Called with the parsed list just before the delegate callback; its body is empty here, so it
	 * changes nothing unless it is overridden.
	 */
	public void processTaskResponse(List<GroupInfo> TaskList)
			throws DaoManagerException {

	}

	public void setmExecutorParams(String cursor) {
		// Moves to another page while keeping the uid, group type and keyword from the earlier
		// call.
		mCursor = cursor;
	}

    /**
     * Starts a new search and replaces the cursor too; passing the field's default "0" uses the
     * same starting cursor as a new executor.
     */
    public void setmExecutorParams(String uid, String group_type, String keyword, String cursor) {
        mUid = uid;
		mGroupType = group_type;
        mKeyword = keyword;
        mCursor = cursor;
    }
}
