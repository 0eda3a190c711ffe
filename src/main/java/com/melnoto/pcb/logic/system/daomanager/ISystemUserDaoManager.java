package com.melnoto.pcb.logic.system.daomanager;

import com.melnoto.pcb.logic.base.daomanager.IBaseAppDaoManager;
import com.melnoto.pcb.logic.system.model.SystemUser;

import java.io.Serializable;

/**
 * 系统管理Mananger
 */
public interface ISystemUserDaoManager extends IBaseAppDaoManager<SystemUser, Serializable> {
}
