package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.INewsDao;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.io.Serializable;

/**
 * NewsInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class NewsDaoImpl extends BaseAppDaoImpl<NewsInfo, Serializable> implements INewsDao {
}
