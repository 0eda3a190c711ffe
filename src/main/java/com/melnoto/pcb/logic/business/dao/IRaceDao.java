/*
 * DAO contract for RaceInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.RaceInfo;

import java.io.Serializable;

public interface IRaceDao extends IBaseAppDao<RaceInfo, Serializable> {
}
