/*
 * Supplies BaseAppDaoManagerImpl with its DAO for InfomationInfo by looking up InfomationDaoImpl
 * through BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.InfomationDaoImpl;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;

import java.io.Serializable;

/**
 * InfomationInfo的DaoManager
 */
public class InfomationDaoManagerImpl extends BaseAppDaoManagerImpl<InfomationInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(InfomationDaoImpl.class);
    }
}
