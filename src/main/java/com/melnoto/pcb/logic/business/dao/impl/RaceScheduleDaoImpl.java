package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IRaceScheduleDao;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;

import java.io.Serializable;

/**
 * RaceScheduleInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class RaceScheduleDaoImpl extends BaseAppDaoImpl<RaceScheduleInfo, Serializable> implements IRaceScheduleDao {
}
