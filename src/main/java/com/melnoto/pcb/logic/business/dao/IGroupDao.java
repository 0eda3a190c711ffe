/*
 * DAO contract for GroupInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

import java.io.Serializable;

public interface IGroupDao extends IBaseAppDao<GroupInfo, Serializable> {
}
