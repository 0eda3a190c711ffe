/*
 * Supplies BaseAppDaoManagerImpl with its DAO for NewsInfo by looking up NewsDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.NewsDaoImpl;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.io.Serializable;

/**
 * NewsInfo的DaoManager
 */
public class NewsDaoManagerImpl extends BaseAppDaoManagerImpl<NewsInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(NewsDaoImpl.class);
    }
}
