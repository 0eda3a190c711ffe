package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IOrderDao;
import com.melnoto.pcb.logic.business.entity.OrderInfo;

import java.io.Serializable;

/**
 * OrderInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class OrderDaoImpl extends BaseAppDaoImpl<OrderInfo, Serializable> implements IOrderDao {
}
