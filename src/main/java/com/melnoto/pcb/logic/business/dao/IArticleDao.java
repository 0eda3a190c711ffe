/*
 * DAO contract for ArticleInfo records, adding nothing to IBaseAppDao with Serializable keys.
 */
package com.melnoto.pcb.logic.business.dao;

import com.melnoto.pcb.logic.base.dao.IBaseAppDao;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

import java.io.Serializable;

public interface IArticleDao extends IBaseAppDao<ArticleInfo, Serializable> {
}
