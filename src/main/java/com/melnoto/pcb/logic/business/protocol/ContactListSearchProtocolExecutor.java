/*
 * Runs the contact search: the fields hold uid, keyword and cursor, getRequest packs them into a
 * ContactListSearchProtocolRequest, and processSuccessResponse reads the parsed
 * ContactListSearchProtocolResponse and passes cursor, page size, total count and contacts to the
 * IContactListLogicManagerDelegate. The request copies the field values when it is built, so the
 * parameters must be set before getRequest is called.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;

import java.util.List;

// 联系人列表搜索
public class ContactListSearchProtocolExecutor extends BaseAppProtocolExecutor {
	private final static String TAG = "ContactListNearbyProtocolExecutor";
	protected String mUid = null;
	protected String mKeyword = null;
	/**
	 * Starts at "0", so a request built before any cursor is set is sent with cursor "0".
	 */
	protected String mCursor = "0";

	public ContactListSearchProtocolExecutor() {

	}

	public ContactListSearchProtocolExecutor(String uid) {
		this.mUid = uid;
	}

	@Override
	public String getListKey() {
		return null;
	}

	// * 获取请求对象

	public BaseProtocolRequest getRequest() {
		ContactListSearchProtocolRequest<ContactListSearchProtocolResponse> request = new ContactListSearchProtocolRequest<ContactListSearchProtocolResponse>(
				mUid, mKeyword, mCursor);
		return request;
	}

	/**
	 * Returns true only when the request is a ContactListSearchProtocolRequest and a delegate is
	 * present; otherwise nothing is reported and false is returned.
	 */
	public boolean processSuccessResponse(
			BaseProtocolRequest protocolRequest,
			ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
			throws DaoManagerException {
		boolean res = false;
		if (protocolRequest instanceof ContactListSearchProtocolRequest<?>) {
			IContactListLogicManagerDelegate delegate = (IContactListLogicManagerDelegate) protocolLogicManagerExecutor
					.getmLogicManagerDelegate();
			ContactListSearchProtocolResponse response = (ContactListSearchProtocolResponse) protocolRequest
					.getmProtocolResponse();
			List<ContactInfo> list = response.getmUserList();
			if (delegate != null) {
				// The second argument is the number of contacts on this page, or 0 when the list
				// is null. The third is the server's count, which can differ: for example, a page
				// of 20 with a count of 135.
				delegate.onRequestListFinish(response.getmCursor(),
						list == null ? 0 : list.size(),
						response.getmTotalCount(), list);
				res = true;
			}
		}

		return res;
	}

	public void setmExecutorParams(String uid, String keyword,
			String cursor) {
		mUid = uid;
		mKeyword = keyword;
		mCursor = cursor;
	}

	public void setmExecutorParams(String cursor) {
		// Changes only the cursor, so the uid and keyword from the last three-argument call are
		// reused for the next page.
		mCursor = cursor;
	}
}
