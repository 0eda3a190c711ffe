/*
 * Supplies BaseAppDaoManagerImpl with its DAO for ArticleInfo by looking up ArticleDaoImpl through
 * BusinessDaoPortal.findByDaoClass; all other manager behaviour comes from the base class.
 */
package com.melnoto.pcb.logic.business.daomanager.impl;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;
import com.melnoto.pcb.logic.base.daomanager.impl.BaseAppDaoManagerImpl;
import com.melnoto.pcb.logic.business.dao.impl.ArticleDaoImpl;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

import java.io.Serializable;

/**
 * ArticleInfo的DaoManager
 */
public class ArticleDaoManagerImpl extends BaseAppDaoManagerImpl<ArticleInfo, Serializable> {

    @Override
    protected IBaseDao<?, ?> genericDao() {
        return BusinessDaoPortal.findByDaoClass(ArticleDaoImpl.class);
    }
}
