/*
 * Supplies BaseAppDaoManagerImpl with its DAO for ContactInfo by looking up ContactDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.ContactDaoImpl;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

import java.io.Serializable;

/**
 * ContactInfo的DaoManager
 */
public class ContactDaoManagerImpl extends BaseAppDaoManagerImpl<ContactInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(ContactDaoImpl.class);
    }
}
