package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IImageDao;
import com.melnoto.pcb.logic.business.entity.ImageInfo;

import java.io.Serializable;

/**
 * ImageInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class ImageDaoImpl extends BaseAppDaoImpl<ImageInfo, Serializable> implements IImageDao {
}
