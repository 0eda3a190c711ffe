package com.melnoto.pcb.logic.base.dao;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;

import java.io.Serializable;

/**
 * AppDao层接口基类
 *
 */
public interface IBaseAppDao<T extends BaseAppDBModule, PK extends Serializable> extends IBaseBusinessDao<T, PK> {
}
