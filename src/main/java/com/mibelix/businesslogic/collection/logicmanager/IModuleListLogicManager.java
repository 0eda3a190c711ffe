/*
 * Declares the logic-layer lookup that returns the list stored under a key, with its items
 * resolved as BaseDBModule records.
 */
package com.mibelix.businesslogic.collection.logicmanager;

import com.mibelix.businesslogic.base.logicmanager.IBaseBusinessLogicManager;
import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.commonlogic.module.BaseDBModule;

public interface IModuleListLogicManager extends IBaseBusinessLogicManager {

    /**
     * 按listKey查找对应的ModuleList
     * 
     * @see ModuleList
     */
    public ModuleList<BaseDBModule> findModuleList(String listKey);
}
