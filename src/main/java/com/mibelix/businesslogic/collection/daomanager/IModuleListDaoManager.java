package com.mibelix.businesslogic.collection.daomanager;

import com.mibelix.businesslogic.collection.model.ModuleList;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.util.List;

public interface IModuleListDaoManager {

    /**
     * find the module List of the list Key
     * @param listKey
     * @throws DaoManagerException
     */
    public ModuleList<BaseDBModule> findModuleList(String listKey) throws DaoManagerException;

    /**
     * add the module List of the list Key , save module list item in memory and save module in database
     * @param baseModuleList
     * @param listKey
     * @throws DaoManagerException
     */
    public ModuleList<BaseDBModule> saveModuleList(List<BaseDBModule> baseModuleList, String listKey) throws DaoManagerException;
    
    /**
     * add the module List of the list Key , save module in database
     * @param baseModuleList
     * @param listKey
     * @param ifSaveInDB whether the list items are also saved in database
     * @throws DaoManagerException
     */
    public ModuleList<BaseDBModule> saveModuleList(List<BaseDBModule> baseModuleList, String listKey, boolean ifSaveInDB) throws DaoManagerException;
    
    /**
     * Items added first get orders below the current first item; modules already in the list are
     * skipped.
     */
    public ModuleList<BaseDBModule> addModuleListFirst(List<BaseDBModule> baseModuleList, String listKey) throws DaoManagerException;
    
    /**
     * Items added last get orders after the current last item; modules already in the list are
     * skipped.
     */
    public ModuleList<BaseDBModule> addModuleListLast(List<BaseDBModule> baseModuleList, String listKey) throws DaoManagerException;
    
    /**
     * Rebuilds the list without the given modules and saves it again; returns null when the list
     * is empty.
     */
    public ModuleList<BaseDBModule> deleteModuleListModules(List<BaseDBModule> baseModuleList, String listKey) throws DaoManagerException;
    
    /**
     * Removes the cached list and its stored items, returning the count the item manager reports
     * as deleted.
     */
    public int deleteModuleList(String listKey) throws DaoManagerException;
}
