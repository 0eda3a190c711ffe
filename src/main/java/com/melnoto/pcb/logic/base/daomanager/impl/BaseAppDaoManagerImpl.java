package com.melnoto.pcb.logic.base.daomanager.impl;

import com.mibelix.businesslogic.base.daomanager.impl.BaseBusinessDaoManagerImpl;
import com.melnoto.pcb.logic.base.daomanager.IBaseAppDaoManager;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;

import java.io.Serializable;

/**
 * AppDaoManager层基类
 *
 */
public abstract class BaseAppDaoManagerImpl<T extends BaseAppDBModule, PK extends Serializable> extends BaseBusinessDaoManagerImpl<T, PK>
		implements IBaseAppDaoManager<T, PK>{

}
