/*
 * Binds the VideoContent manager to its DAO. The only override, genericDao, asks BusinessDaoPortal
 * for the VideoContentDaoImpl instance. VideoContent.daoManagerClass names this class, which links
 * the model, the manager and the DAO.
 */
package com.mibelix.businesslogic.common.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.mibelix.businesslogic.common.dao.impl.VideoContentDaoImpl;
import com.mibelix.businesslogic.common.daomanager.IVideoContentDaoManager;
import com.mibelix.businesslogic.common.model.VideoContent;
import com.mibelix.businesslogic.portal.BusinessDaoPortal;
import com.mibelix.commonlogic.dao.IBaseDao;

import java.io.Serializable;

public class VideoContentDaoManagerImpl extends BaseBusinessDaoManagerImpl<VideoContent, Serializable> implements IVideoContentDaoManager
{
	private static final String TAG = "VideoContentDaoManagerImpl";

	@Override
	protected IBaseDao<?, ?> genericDao()
	{
		// The lookup is keyed by class literal, so it must name the concrete DAO whose entity
		// matches this manager's VideoContent type parameter.
		return BusinessDaoPortal.findByDaoClass(VideoContentDaoImpl.class);
	}
}
