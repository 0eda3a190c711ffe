/*
 * DAO contract for RaceScheduleInfo records, adding nothing further to IBaseAppDao with
 * Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;

import java.io.Serializable;

public interface IRaceScheduleDao extends IBaseAppDao<RaceScheduleInfo, Serializable> {
}
