/*
 * Data-access contract for WebContent records with a Serializable key. It declares nothing beyond
 * the inherited base contract.
 */
package com.mibelix.businesslogic.common.dao;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.businesslogic.common.model.WebContent;

import java.io.Serializable;

public interface IWebContentDao extends IBaseBusinessDao<WebContent, Serializable>
{
}
