package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.ISchoolDao;
import com.melnoto.pcb.logic.business.entity.SchoolInfo;

import java.io.Serializable;

/**
 * SchoolInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class SchoolDaoImpl extends BaseAppDaoImpl<SchoolInfo, Serializable> implements ISchoolDao {
}
