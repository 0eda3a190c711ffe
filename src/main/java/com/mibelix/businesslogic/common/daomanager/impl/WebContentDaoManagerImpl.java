/*
 * Binds the WebContent manager to its DAO. The only override, genericDao, asks BusinessDaoPortal
 * for the WebContentDaoImpl instance. WebContent.daoManagerClass names this class, which links the
 * model, the manager and the DAO.
 */
package com.mibelix.businesslogic.common.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.mibelix.businesslogic.common.dao.impl.WebContentDaoImpl;
import com.mibelix.businesslogic.common.daomanager.IWebContentDaoManager;
import com.mibelix.businesslogic.common.model.WebContent;
import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;

import java.io.Serializable;

public class WebContentDaoManagerImpl extends BaseBusinessDaoManagerImpl<WebContent, Serializable> implements IWebContentDaoManager
{
	private static final String TAG = "WebContentDaoManagerImpl";

	@Override
	protected IBaseDao<?, ?> genericDao()
	{
		// The lookup is keyed by class literal, so it must name the concrete DAO whose entity
		// matches this manager's WebContent type parameter.
		return BusinessDaoPortal.findByDaoClass(WebContentDaoImpl.class);
	}
}
