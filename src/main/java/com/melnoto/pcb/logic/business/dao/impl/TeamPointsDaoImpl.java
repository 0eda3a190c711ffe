package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.ITeamPointsDao;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;

import java.io.Serializable;

/**
 * TeamPointsInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class TeamPointsDaoImpl extends BaseAppDaoImpl<TeamPointsInfo, Serializable> implements ITeamPointsDao {
}
