/*
 * Manager-level contract for WebContent with a Serializable key. It adds no members of its own to
 * the inherited base interface.
 */
package com.mibelix.businesslogic.common.daomanager;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.common.model.WebContent;

import java.io.Serializable;

public interface IWebContentDaoManager extends IBaseBusinessDaoManager<WebContent, Serializable>
{
    
}
