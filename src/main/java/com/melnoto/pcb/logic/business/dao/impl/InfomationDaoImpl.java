package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IInfomationDao;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;

import java.io.Serializable;

/**
 * InfomationInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class InfomationDaoImpl extends BaseAppDaoImpl<InfomationInfo, Serializable> implements IInfomationDao {
}
