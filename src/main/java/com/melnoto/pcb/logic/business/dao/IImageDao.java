/*
 * DAO contract for ImageInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.ImageInfo;

import java.io.Serializable;

public interface IImageDao extends IBaseAppDao<ImageInfo, Serializable> {
}
