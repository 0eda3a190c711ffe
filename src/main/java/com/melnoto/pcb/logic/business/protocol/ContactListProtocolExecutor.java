/*
 * Fetches a user's full contact list and replaces the locally stored copy under
 * ListKeyUtil.contactListKey, the key ContactListInsertInfoProtocolExecutor appends to. getRequest
 * builds a ContactListProtocolRequest from the stored uid. processSuccessResponse rewrites the
 * stored list, then hands the result to an IContactListLogicManagerDelegate.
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

public class ContactListProtocolExecutor extends BaseAppProtocolExecutor {
    private static final String TAG = "ContactListProtocolExecutor";
    private String mUid = null;

    public void setmExecutorParams(String uid) {
        mUid = uid;
    }

    public ContactListProtocolExecutor() {
        super();
    }

    public ContactListProtocolExecutor(String uid) {
        super();
        mUid = uid;
    }

    @Override
    public String getListKey() {
        return ListKeyUtil.contactListKey(mUid);
    }

    @Override
    public BaseProtocolRequest getRequest() {
        return new ContactListProtocolRequest(mUid);
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor executor)
            throws DaoManagerException {
        if (request instanceof ContactListProtocolRequest) {
            IContactListLogicManagerDelegate logicDelegate = (IContactListLogicManagerDelegate) executor
                    .getmLogicManagerDelegate();
            ContactListProtocolResponse response = (ContactListProtocolResponse) request.getmProtocolResponse();
            ContactListProtocolExecutor thisExecutor = (ContactListProtocolExecutor) executor;

            // 把响应信息写入数据库
            List<ContactInfo> list = response.getmList();

            // The old list is deleted before anything is saved, so an empty reply leaves the
            // stored list empty rather than holding old entries.
            BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(executor.getListKey());
            try {
                if (list != null && list.size() > 0) {
                    BusinessDaoManagerPortal.moduleListDaoManager().saveModuleList(convertToBaseDBModules(list),
                            executor.getListKey());
                }
            } catch (Exception e) {
                // A failure while saving is only printed. The delegate still receives the list,
                // which may then differ from what is stored.
                e.printStackTrace();
            }
            
            if (logicDelegate != null) {
                // This request sends no cursor, so null is passed on. The size is 0 for a null
                // list.
                logicDelegate.onRequestListFinish(null, list != null ? list.size() : 0, response.getmTotalCount(), list);
                return true;
            }
        }

        return false;
    }
}
