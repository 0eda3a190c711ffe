/*
 * DAO contract for InfomationInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;

import java.io.Serializable;

public interface IInfomationDao extends IBaseAppDao<InfomationInfo, Serializable> {
}
