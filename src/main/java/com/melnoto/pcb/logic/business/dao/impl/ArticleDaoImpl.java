package com.melnoto.pcb.logic.business.dao.impl;

import com.melnoto.pcb.logic.base.dao.impl.BaseAppDaoImpl;
import com.melnoto.pcb.logic.business.dao.IArticleDao;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;

import java.io.Serializable;

/**
 * ArticleInfo的持久层，行为全部来自BaseAppDaoImpl
 */
public class ArticleDaoImpl extends BaseAppDaoImpl<ArticleInfo, Serializable> implements IArticleDao {
}
