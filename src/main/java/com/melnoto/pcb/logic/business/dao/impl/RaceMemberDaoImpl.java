package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IRaceMemberDao;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;

import java.io.Serializable;

/**
 * RaceMemberInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class RaceMemberDaoImpl extends BaseAppDaoImpl<RaceMemberInfo, Serializable> implements IRaceMemberDao {
}
