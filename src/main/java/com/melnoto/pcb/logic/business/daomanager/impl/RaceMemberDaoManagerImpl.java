/*
 * Supplies BaseAppDaoManagerImpl with its DAO for RaceMemberInfo by looking up RaceMemberDaoImpl
 * through BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.RaceMemberDaoImpl;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;

import java.io.Serializable;

/**
 * RaceMemberInfo的DaoManager
 */
public class RaceMemberDaoManagerImpl extends BaseAppDaoManagerImpl<RaceMemberInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(RaceMemberDaoImpl.class);
    }
}
