package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IRaceDao;
import com.melnoto.pcb.logic.business.entity.RaceInfo;

import java.io.Serializable;

/**
 * RaceInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class RaceDaoImpl extends BaseAppDaoImpl<RaceInfo, Serializable> implements IRaceDao {
}
