/*
 * Data-access contract for ImageContent records with a Serializable key. It declares nothing
 * beyond the inherited base contract.
 */
package com.mibelix.businesslogic.common.dao;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.businesslogic.common.model.ImageContent;

import java.io.Serializable;

public interface IImageContentDao extends IBaseBusinessDao<ImageContent, Serializable>
{
}
