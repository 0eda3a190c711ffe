/*
 * DAO contract for SystemUser records with Serializable keys; it adds nothing to the base
 * contract.
 */
package com.melnoto.pcb.logic.system.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.system.model.SystemUser;

import java.io.Serializable;

public interface ISystemUserDao extends IBaseAppDao<SystemUser, Serializable> {
}
