/*
 * Supplies, through the genericDao override, the DAO for TeamPointsInfo records, fetched from
 * BusinessDaoPortal by the TeamPointsDaoImpl class; all other manager behaviour comes from
 * BaseAppDaoManagerImpl.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.TeamPointsDaoImpl;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;

import java.io.Serializable;

/**
 * TeamPointsInfo的DaoManager
 */
public class TeamPointsDaoManagerImpl extends BaseAppDaoManagerImpl<TeamPointsInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        // The portal is asked on every call; nothing is cached in this class.
        return BusinessDaoPortal.findByDaoClass(TeamPointsDaoImpl.class);
    }
}
