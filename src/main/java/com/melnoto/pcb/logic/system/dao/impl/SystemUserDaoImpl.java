/*
 * Concrete DAO for SystemUser with Serializable keys that takes all its behavior from
 * BaseAppDaoImpl and fulfils ISystemUserDao.
 */
package com.melnoto.pcb.logic.system.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.system.dao.ISystemUserDao;
import com.melnoto.pcb.logic.system.model.SystemUser;

import java.io.Serializable;

public class SystemUserDaoImpl extends BaseAppDaoImpl<SystemUser, Serializable> implements
        ISystemUserDao {
}
