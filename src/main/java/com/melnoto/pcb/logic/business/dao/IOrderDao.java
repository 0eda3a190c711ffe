/*
 * DAO contract for OrderInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.OrderInfo;

import java.io.Serializable;

public interface IOrderDao extends IBaseAppDao<OrderInfo, Serializable> {
}
