/*
 * Supplies, through the genericDao override, the DAO for RaceScheduleInfo records, fetched from
 * BusinessDaoPortal by the RaceScheduleDaoImpl class; all other manager behaviour comes from
 * BaseAppDaoManagerImpl.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.RaceScheduleDaoImpl;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;

import java.io.Serializable;

/**
 * RaceScheduleInfo的DaoManager
 */
public class RaceScheduleDaoManagerImpl extends BaseAppDaoManagerImpl<RaceScheduleInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        // The portal is asked on every call; nothing is cached in this class.
        return BusinessDaoPortal.findByDaoClass(RaceScheduleDaoImpl.class);
    }
}
