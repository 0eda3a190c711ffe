/*
 * Concrete DAO for WebContent whose behaviour all comes from BaseBusinessDaoImpl.
 * WebContentDaoManagerImpl reaches it by passing this class literal to
 * BusinessDaoPortal.findByDaoClass.
 */
package com.mibelix.businesslogic.common.dao.impl;

import com.mibelix.businesslogic.base.dao.impl.BaseBusinessDaoImpl;
import com.mibelix.businesslogic.common.dao.IWebContentDao;
import com.mibelix.businesslogic.common.model.WebContent;

import java.io.Serializable;

public class WebContentDaoImpl extends BaseBusinessDaoImpl<WebContent, Serializable> implements IWebContentDao
{
	private static final String TAG = "WebContentDaoImpl";
}
