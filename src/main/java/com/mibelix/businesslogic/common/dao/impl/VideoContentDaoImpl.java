/*
 * Concrete DAO for VideoContent whose behaviour all comes from BaseBusinessDaoImpl.
 * VideoContentDaoManagerImpl reaches it by passing this class literal to
 * BusinessDaoPortal.findByDaoClass.
 */
package com.mibelix.businesslogic.common.dao.impl;

import com.mibelix.businesslogic.base.dao.impl.BaseBusinessDaoImpl;
import com.mibelix.businesslogic.common.dao.IVideoContentDao;
import com.mibelix.businesslogic.common.model.VideoContent;

import java.io.Serializable;

public class VideoContentDaoImpl extends BaseBusinessDaoImpl<VideoContent, Serializable> implements IVideoContentDao
{
	private static final String TAG = "VideoContentDaoImpl";

}
