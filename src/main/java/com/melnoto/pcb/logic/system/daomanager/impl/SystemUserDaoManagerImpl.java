/*
 * DaoManager for SystemUser that takes its operations from BaseAppDaoManagerImpl and supplies its
 * DAO through genericDao.
 */
package com.melnoto.pcb.logic.system.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.system.dao.impl.SystemUserDaoImpl;
import com.melnoto.pcb.logic.system.daomanager.ISystemUserDaoManager;
import com.melnoto.pcb.logic.system.model.SystemUser;

import java.io.Serializable;

public class SystemUserDaoManagerImpl extends BaseAppDaoManagerImpl<SystemUser, Serializable>
        implements ISystemUserDaoManager {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        // Looks up the SystemUserDaoImpl instance from BusinessDaoPortal by class on every call
        // and keeps no reference to it in a field.
        return BusinessDaoPortal.findByDaoClass(SystemUserDaoImpl.class);
    }
}
