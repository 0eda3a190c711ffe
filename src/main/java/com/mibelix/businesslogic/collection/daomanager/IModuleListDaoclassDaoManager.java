package com.mibelix.businesslogic.collection.daomanager;

import com.mibelix.businesslogic.base.daomanager.IBaseBusinessDaoManager;
import com.mibelix.businesslogic.collection.model.ModuleListDaoclass;

import java.io.Serializable;

public interface IModuleListDaoclassDaoManager extends IBaseBusinessDaoManager<ModuleListDaoclass, Serializable> {

    /**
     * find the module Dao Class using the daoClass className from the cache or database
     * @param daoClassName
     */
    public ModuleListDaoclass findByDaoClassName(String daoClassName);
    
    /**
     * find the object Hash name from database by the daoClass name
     * @param daoClassName
     * @return daoclassHash name
     */
	public String findHashClassNameByClassName(String daoClassName);
	
	/**
	 * find the object ClassName from database by the daoclass hash name
	 * @param hashDaoClassName
	 * @return daoclass name
	 */
	public String findClassNameByPK(String hashDaoClassName);
}
