/*
 * DAO contract for TeamPointsInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.TeamPointsInfo;

import java.io.Serializable;

public interface ITeamPointsDao extends IBaseAppDao<TeamPointsInfo, Serializable> {
}
