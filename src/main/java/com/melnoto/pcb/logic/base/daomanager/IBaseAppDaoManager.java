package com.melnoto.pcb.logic.base.daomanager;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;

import java.io.Serializable;

/**
 * AppDaoManager层接口基类
 *
 */
public interface IBaseAppDaoManager<T extends BaseAppDBModule, PK extends Serializable> extends IBaseBusinessDaoManager<T, PK> {
}
