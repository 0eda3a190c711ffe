/*
 * Supplies BaseAppDaoManagerImpl with its DAO for ImageInfo by looking up ImageDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.ImageDaoImpl;
import com.melnoto.pcb.logic.business.entity.ImageInfo;

import java.io.Serializable;

/**
 * ImageInfo的DaoManager
 */
public class ImageDaoManagerImpl extends BaseAppDaoManagerImpl<ImageInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(ImageDaoImpl.class);
    }
}
