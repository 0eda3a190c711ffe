/*
 * Sends the "ContactListInsert" request for one user and a string of new ids, then appends the
 * returned contacts to the stored contact list. The list key comes from
 * ListKeyUtil.contactListKey, the same key ContactListProtocolExecutor rebuilds in full, so both
 * executors share one stored list. The reply is parsed by ContactListProtocolResponse. That means
 * the logged-in user is already left out, and getmList returns the sorted list.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IContactListLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class ContactListInsertInfoProtocolExecutor extends BaseAppProtocolExecutor {
    private static final String TAG = "ContactListInsertInfoProtocolExecutor";
    
    private String mUid = null;
    private String mIdArray = null;

    public ContactListInsertInfoProtocolExecutor() {
        super();
    }

    public ContactListInsertInfoProtocolExecutor(String uid, String idArray) {
        super();
        mUid = uid;
        mIdArray = idArray;
    }

    public void setmExecutorParams(String uid, String idArray) {
        mUid = uid;
        mIdArray = idArray;
    }

    @Override
    public String getListKey() {
        return ListKeyUtil.contactListKey(mUid);
    }

    @Override
    public BaseProtocolRequest getRequest() {
        return new ContactListInsertInfoProtocolRequest(mUid, mIdArray);
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor)
            throws DaoManagerException {
        if (request instanceof ContactListInsertInfoProtocolRequest) {
            IContactListLogicManagerDelegate logicDelegate = (IContactListLogicManagerDelegate) executor
                    .getmLogicManagerDelegate();

            ContactListProtocolResponse response = (ContactListProtocolResponse) request.getmProtocolResponse();

            // 把响应信息写入数据库
            List<ContactInfo> list = response.getmList();
            if (list != null && list.size() > 0) {
                
                // addModuleListLast appends rather than replaces, so earlier entries stay. A null
                // or empty reply writes nothing.
                BusinessDaoManagerPortal.moduleListDaoManager().addModuleListLast(convertToBaseDBModules(list),
                        executor.getListKey());
            }

            // 响应结束
            if (logicDelegate != null) {
                // A present delegate hears a null cursor, the received size (0 for a null list)
                // and the server's count. For example, 3 contacts with a count of 40 give (null,
                // 3, 40, list).
                logicDelegate.onRequestListFinish(null, list != null ? list.size() : 0, response.getmTotalCount(), list);
                return true;
            }
        }

        return false;
    }
}
