/*
 * Manager-level contract for VideoContent with a Serializable key. It adds no members of its own
 * to the inherited base interface.
 */
package com.mibelix.businesslogic.common.daomanager;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.common.model.VideoContent;

import java.io.Serializable;

public interface IVideoContentDaoManager extends IBaseBusinessDaoManager<VideoContent, Serializable>
{


}
