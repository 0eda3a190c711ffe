/*
 * Binds the ImageContent manager to its DAO. The only override, genericDao, asks BusinessDaoPortal
 * for the ImageContentDaoImpl instance. ImageContent.daoManagerClass names this class, which links
 * the model, the manager and the DAO.
 */
package com.mibelix.businesslogic.common.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.mibelix.businesslogic.common.dao.impl.ImageContentDaoImpl;
import com.mibelix.businesslogic.common.daomanager.IImageContentDaoManager;
import com.mibelix.businesslogic.common.model.ImageContent;
import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;

import java.io.Serializable;

public class ImageContentDaoManagerImpl extends BaseBusinessDaoManagerImpl<ImageContent, Serializable> implements IImageContentDaoManager
{
	private static final String TAG = "ImageContentDaoManagerImpl";

	@Override
	protected IBaseDao<?, ?> genericDao()
	{
		// The lookup is keyed by class literal, so it must name the concrete DAO whose entity
		// matches this manager's ImageContent type parameter.
		return BusinessDaoPortal.findByDaoClass(ImageContentDaoImpl.class);
	}

}
