package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IGroupDao;
import com.melnoto.pcb.logic.business.entity.GroupInfo;

import java.io.Serializable;

/**
 * GroupInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class GroupDaoImpl extends BaseAppDaoImpl<GroupInfo, Serializable> implements IGroupDao {
}
