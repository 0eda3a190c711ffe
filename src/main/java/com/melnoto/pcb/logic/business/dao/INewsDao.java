/*
 * DAO contract for NewsInfo, from the system model package, with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.io.Serializable;

public interface INewsDao extends IBaseAppDao<NewsInfo, Serializable> {
}
