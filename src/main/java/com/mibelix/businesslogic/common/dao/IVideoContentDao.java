/*
 * Data-access contract for VideoContent records with a Serializable key. It declares nothing
 * beyond the inherited base contract.
 */
package com.mibelix.businesslogic.common.dao;

import com.mibelix.businesslogic.base.dao.IBaseBusinessDao;
import com.mibelix.businesslogic.common.model.VideoContent;

import java.io.Serializable;

public interface IVideoContentDao extends IBaseBusinessDao<VideoContent, Serializable>
{


}
