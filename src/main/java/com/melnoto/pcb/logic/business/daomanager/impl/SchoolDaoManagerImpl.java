/*
 * Supplies, through the genericDao override, the DAO for SchoolInfo records, fetched from
 * BusinessDaoPortal by the SchoolDaoImpl class; all other manager behaviour comes from
 * BaseAppDaoManagerImpl.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.SchoolDaoImpl;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;

import java.io.Serializable;

/**
 * SchoolInfo的DaoManager
 */
public class SchoolDaoManagerImpl extends BaseAppDaoManagerImpl<SchoolInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        // The portal is asked on every call; nothing is cached here.
        return BusinessDaoPortal.findByDaoClass(SchoolDaoImpl.class);
    }
}
