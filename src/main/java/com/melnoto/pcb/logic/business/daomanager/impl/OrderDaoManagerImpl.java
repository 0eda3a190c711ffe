/*
 * Supplies BaseAppDaoManagerImpl with its DAO for OrderInfo by looking up OrderDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.OrderDaoImpl;
import com.melnoto.pcb.logic.business.entity.OrderInfo;

import java.io.Serializable;

/**
 * OrderInfo的DaoManager
 */
public class OrderDaoManagerImpl extends BaseAppDaoManagerImpl<OrderInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(OrderDaoImpl.class);
    }
}
