/*
 * Fetches the list of teams tied to one user and reports it to a group list delegate. getRequest
 * builds the request from the user id and cursor fields. processSuccessResponse runs the
 * processTaskResponse hook, which does nothing here and can be overridden. It then passes the
 * list, next cursor, page size and server total to the delegate. The list key is derived from the
 * user id.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IGroupListLogicManagerDelegate;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class TeamCreateListProtocolExecutor extends BaseAppProtocolExecutor {
    @SuppressWarnings("unused")
    private static final String TAG = "TeamCreateListProtocolExecutor";

    protected String mUserId = null;
    /**
     * Starts at "0"; setmExecutorParams replaces it before a later request.
     */
    protected String mCursor = "0";

    public TeamCreateListProtocolExecutor() {
    }

    public TeamCreateListProtocolExecutor(String userId) {
        mUserId = userId;
    }

    @Override
    public String getListKey() {
        return ListKeyUtil.groupListKey(mUserId);
    }

    @Override
    public BaseProtocolRequest getRequest() {
        TeamCreateListProtocolRequest request = new TeamCreateListProtocolRequest(mUserId,
                mCursor);
        return request;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request,
            ProtocolLogicManagerExecutor protocolLogicManagerExecutor)
            throws DaoManagerException {
        boolean result = false;
        if (request instanceof TeamCreateListProtocolRequest) {
            IGroupListLogicManagerDelegate delegate = (IGroupListLogicManagerDelegate) ((TeamCreateListProtocolExecutor) protocolLogicManagerExecutor)
                    .getmLogicManagerDelegate();
            TeamListProtocolResponse response = (TeamListProtocolResponse) request
                    .getmProtocolResponse();
            TeamCreateListProtocolExecutor protocolExecutor = (TeamCreateListProtocolExecutor) protocolLogicManagerExecutor;
            List<GroupInfo> list = response.getmList();

            // Without a delegate, the response is not reported and false is returned; the hook
            // runs only when a delegate is present.
            if (delegate != null) {
                result = true;

                processTaskResponse(list);
                String cursor = response.getmCursor();
                // The page size comes from the list itself, or 0 when it is null. The server total
                // is passed on as is, even when it is 0.
                delegate.onRequestListFinish(list, cursor, list == null ? 0 : list.size(),
                        response.getmTotalCount());
            }
        }
        return result;
    }

    /**
     * 以下方法供子类重载
     */

    public void processTaskResponse(List<GroupInfo> TaskList) throws DaoManagerException {
    }

    public void setmExecutorParams(String cursor) {
        this.mCursor = cursor;
    }
}
