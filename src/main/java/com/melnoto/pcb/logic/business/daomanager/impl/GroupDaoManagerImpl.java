/*
 * Supplies BaseAppDaoManagerImpl with its DAO for GroupInfo by looking up GroupDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.GroupDaoImpl;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

import java.io.Serializable;

/**
 * GroupInfo的DaoManager
 */
public class GroupDaoManagerImpl extends BaseAppDaoManagerImpl<GroupInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(GroupDaoImpl.class);
    }
}
