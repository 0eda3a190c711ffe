/*
 * Supplies BaseAppDaoManagerImpl with its DAO for RaceInfo by looking up RaceDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.RaceDaoImpl;
import com.melnoto.pcb.logic.business.entity.RaceInfo;

import java.io.Serializable;

/**
 * RaceInfo的DaoManager
 */
public class RaceDaoManagerImpl extends BaseAppDaoManagerImpl<RaceInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(RaceDaoImpl.class);
    }
}
