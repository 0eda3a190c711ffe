package com.melnoto.pcb.logic.base.dao.impl;

import com.mibelix.businesslogic.base.dao.impl.BaseBusinessDaoImpl;
import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;

import java.io.Serializable;

/**
 * AppDao层基类
 *
 */
public abstract class BaseAppDaoImpl<T extends BaseAppDBModule, PK extends Serializable> extends BaseBusinessDaoImpl<T, PK>
		implements IBaseAppDao<T, PK> {

}
