package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IContactDao;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

import java.io.Serializable;

/**
 * ContactInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class ContactDaoImpl extends BaseAppDaoImpl<ContactInfo, Serializable> implements IContactDao {
}
