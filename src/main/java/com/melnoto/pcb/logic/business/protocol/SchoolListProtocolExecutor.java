/*
 * Runs one page of the school list query for a province and keeps the locally stored list in step
 * with the server. getRequest builds a request from the user id, province, cursor and page size
 * held in fields. processSuccessResponse clears the stored list when the first page comes back,
 * appends the returned schools under the province's list key, and hands the page to the delegate.
 * Call setmExecutorParams with the next cursor before building the following request to fetch
 * later pages.
 */
package com.melnoto.pcb.logic.business.protocol;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.protocol.BaseAppProtocolExecutor;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.ISchoolListLogicManagerDelegate;
import com.melnoto.pcb.util.ConstUtil;
import com.melnoto.pcb.util.ListKeyUtil;

import java.util.List;

public class SchoolListProtocolExecutor extends BaseAppProtocolExecutor
{
    protected String mUserId = null;
    protected String mProvince = null;

    /**
     * Cursor of the page to fetch. "0", empty or null marks the first page, which also wipes the
     * stored list in processSuccessResponse.
     */
    protected String mCursor = "0";
    protected int mPageSize = ConstUtil.getmPageSize();

    public SchoolListProtocolExecutor()
    {
        // Both constructors replace the shared default page size with 20, so each request asks for
        // 20 rows.
        mPageSize = 20;
    }

    public SchoolListProtocolExecutor(String userId, String province)
    {
        mUserId = userId;
        mProvince = province;
        mPageSize = 20;
    }

    @Override
    public String getListKey()
    {
        return ListKeyUtil.schoolListKey(mProvince);
    }

    @Override
    public BaseProtocolRequest getRequest()
    {
        SchoolListProtocolRequest request = new SchoolListProtocolRequest(mUserId, mProvince, mCursor, mPageSize);
        return request;
    }

    @Override
    public boolean processSuccessResponse(BaseProtocolRequest request, ProtocolLogicManagerExecutor protocolLogicManagerExecutor) throws DaoManagerException
    {
        boolean result = false;
        if (request instanceof SchoolListProtocolRequest)
        {
            ISchoolListLogicManagerDelegate delegate = (ISchoolListLogicManagerDelegate) ((SchoolListProtocolExecutor) protocolLogicManagerExecutor)
                    .getmLogicManagerDelegate();
            SchoolListProtocolResponse response = (SchoolListProtocolResponse) request.getmProtocolResponse();
            SchoolListProtocolExecutor protocolExecutor = (SchoolListProtocolExecutor) protocolLogicManagerExecutor;
            List<SchoolInfo> list = response.getmList();

            // A first-page load deletes the stored list before appending, so a refresh replaces
            // earlier pages instead of piling duplicates onto them; any other cursor only appends.
            if (StringUtil.isEmptyOrNull(mCursor) || "0".equals(mCursor))
            {
                BusinessDaoManagerPortal.moduleListDaoManager().deleteModuleList(protocolExecutor.getListKey());
            }
            if (list != null && list.size() > 0)
            {
                BusinessDaoManagerPortal.moduleListDaoManager().addModuleListLast(
                        convertToBaseDBModules((List)list), protocolExecutor.getListKey());
            }

            // Returns true only when a delegate exists; the stored list is updated either way. The
            // count passed is the size of this page: 20 schools give 20, and a null list gives 0.
            if (delegate != null)
            {
                result = true;

                String cursor = response.getmCursor();
                delegate.onRequestListFinish(list, cursor, list == null ? 0 : list.size(), response.getmTotalCount());
            }
        }
        return result;
    }

    
    public void setmExecutorParams(String cursor)
    {
        this.mCursor = cursor;
    }
}
