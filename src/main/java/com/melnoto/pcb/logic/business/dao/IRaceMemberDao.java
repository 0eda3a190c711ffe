/*
 * DAO contract for RaceMemberInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.RaceMemberInfo;

import java.io.Serializable;

public interface IRaceMemberDao extends IBaseAppDao<RaceMemberInfo, Serializable> {
}
