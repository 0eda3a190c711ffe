/*
 * DAO contract for ContactInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.ContactInfo;

import java.io.Serializable;

public interface IContactDao extends IBaseAppDao<ContactInfo, Serializable> {
}
