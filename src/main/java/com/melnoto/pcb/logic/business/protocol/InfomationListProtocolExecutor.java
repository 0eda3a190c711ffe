/*
 * Fetches one page of information items through the "InfomationList" protocol and passes it to an
 * information-list delegate. User and type come from the constructor and the cursor from
 * setmExecutorParams, and getRequest reads all three when it is called. On success, the
 * InfomationInfo list goes through the processTaskResponse hook. The delegate then gets the list,
 * next cursor, item count and total count.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IInfomationListLogicManagerDelegate;

import java.util.List;

public class InfomationListProtocolExecutor extends BaseAppProtocolExecutor {

    private static final String TAG = "NewsListProtocolExecutor";

    protected String mUserId = null;
    /**
     * "0" requests the first page until a cursor is set.
     */
    protected String mCursor = "0";
    protected String mType = null;

    public InfomationListProtocolExecutor() {

    }

    public InfomationListProtocolExecutor(String uid, String type) {
        super();
        mUserId = uid;
        mType = type;
    }

    @Override
    public BaseProtocolRequest getRequest() {
        InfomationListProtocolRequest request = new InfomationListProtocolRequest(
                mUserId, mType,
                mCursor);
        return request;
    }

    @Override
    public String getListKey() {
        return null;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request,
                                          ProtocolLogicManagerExecutor excutor) throws DaoManagerException {
        boolean result = false;
        if (request instanceof InfomationListProtocolRequest) {

            IInfomationListLogicManagerDelegate delegate = (IInfomationListLogicManagerDelegate) excutor
                    .getmLogicManagerDelegate();
            InfomationListProtocolResponse response = (InfomationListProtocolResponse) request
                    .getmProtocolResponse();
            InfomationListProtocolExecutor executor = (InfomationListProtocolExecutor) excutor;

            List<InfomationInfo> list = response.getmList();

            if (null != delegate) {
                processTaskResponse(list);
                delegate.onRequestListFinish(list, response.getmCursor(),
                        null == list ? 0 : list.size(),
                        response.getmTotalCount());
                result = true;
            }

        }
        return result;
    }

    /**
     * Empty here. It runs before the delegate is notified, so an override sees each page first.
     */
    public void processTaskResponse(List<InfomationInfo> TaskList)
            throws DaoManagerException {

    }

    /**
     * Must be called before getRequest for the new cursor to be sent.
     */
    public void setmExecutorParams(String mCursor) {
        this.mCursor = mCursor;
    }

}
