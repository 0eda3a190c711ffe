/*
 * DAO contract for SchoolInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;

import java.io.Serializable;

public interface ISchoolDao extends IBaseAppDao<SchoolInfo, Serializable> {
}
