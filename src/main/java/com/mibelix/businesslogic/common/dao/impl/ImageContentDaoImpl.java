/*
 * Concrete DAO for ImageContent whose behaviour all comes from BaseBusinessDaoImpl.
 * ImageContentDaoManagerImpl reaches it by passing this class literal to
 * BusinessDaoPortal.findByDaoClass.
 */
package com.mibelix.businesslogic.common.dao.impl;

import com.mibelix.businesslogic.base.dao.impl.BaseBusinessDaoImpl;
import com.mibelix.businesslogic.common.dao.IImageContentDao;
import com.mibelix.businesslogic.common.model.ImageContent;

import java.io.Serializable;

public class ImageContentDaoImpl extends BaseBusinessDaoImpl<ImageContent, Serializable> implements IImageContentDao
{
	private static final String TAG = "ImageContentDaoImpl";
}
