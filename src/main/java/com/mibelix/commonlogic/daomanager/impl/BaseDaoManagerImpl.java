/*
 * Base manager that wraps a DAO supplied by a subclass, rethrows every DaoException as a
 * DaoManagerException and adds a cache layer. The constructor resolves the entity class from the
 * subclass's generic superclass and gets the DAO through the abstract genericDao() hook. The save
 * overloads all funnel into the fullest signature, with defaults of saving to the DB, replacing
 * existing rows and, for batches, running asynchronously. Batch saves cache each item and return
 * the cached copies, then persist the original list. The finders and deleters delegate straight to
 * the DAO.
 */
package com.mibelix.commonlogic.daomanager.impl;

import com.mibelix.commonlogic.dao.IBaseDao;
import com.mibelix.commonlogic.daomanager.IBaseDaoManager;
import com.mibelix.commonlogic.exception.DaoException;
import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.foundation.cache.CacheManager;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDaoManagerImpl<T extends BaseDBModule,PK extends Serializable> implements IBaseDaoManager<T,PK> {

	private static final String TAG = "BaseDaoManagerImpl";
	
	/**
	 * Set once by the constructor; if genericDao() returned null it stays null, so it must be
	 * non-null before any delegating method is called.
	 */
	protected IBaseDao<T,PK> genericDao;
	
	/**
	 * Holds the first generic argument of the direct superclass, and stays null when that
	 * superclass is not parameterized; batch saves read its simple name for logging.
	 */
	protected Class<T> moduleClass=null;
	
	@SuppressWarnings("unchecked")
	public BaseDaoManagerImpl(){
		moduleClass=null;
		// resolve the module class from the subclass's generic superclass arguments
		Class<?> clazz=(Class<?>)super.getClass();
		Type genericSuperclass = clazz.getGenericSuperclass();
		
		// For example, a subclass declared as extending BaseDaoManagerImpl<User,String> yields the
		// arguments [User, String], so moduleClass becomes User.
		if(genericSuperclass instanceof ParameterizedType){
			Type[] typeArguments = ((ParameterizedType)genericSuperclass).getActualTypeArguments();
			moduleClass=(Class<T>)typeArguments[0];
		}
		// This runs during base construction, before the subclass's field initializers, so an
		// override must not depend on subclass instance fields.
		IBaseDao<?, ?> dao=genericDao();
		if(dao!=null){
			setGenericDao(dao);
		}else{
			// The failure is only logged, and construction still completes with genericDao left
			// null.
			String errorMsg=String.format("fail to get %s's genericDao",getClass().getName());
			Logger.e(TAG, errorMsg);
		}
	}
	
	@SuppressWarnings("unchecked")
	void setGenericDao(IBaseDao<?, ?> genericDao) {
		this.genericDao = (IBaseDao<T, PK>) genericDao;
	}
	
	@Override
	public T createOrUpdateModule(T model) throws DaoManagerException {
		return createOrUpdateModule(model,true);
	}

	@Override
	public T createOrUpdateModule(T model,boolean ifSaveInDB) throws DaoManagerException {
		return createOrUpdateModule(model, ifSaveInDB,true);
	}

	@Override
	public T createOrUpdateModule(T model,boolean ifSaveInDB, boolean ifExistReplace)
			throws DaoManagerException {
		try{
			// A null model returns null without reaching the DAO; a DaoException is wrapped with
			// the original kept as its cause.
			if(model==null)
				return null;
			return genericDao.createOrUpdateModule(model,ifSaveInDB,ifExistReplace);
		}catch(DaoException ex){
			throw new DaoManagerException("createOrUpdateModule失败",ex);
		}
	}

	@Override
	public List<T> createOrUpdateModules(List<T> modules) throws DaoManagerException {
		return createOrUpdateModules(modules, true);
	}
	
	@Override
	public List<T> createOrUpdateModules(List<T> modules,boolean ifSaveInDB) throws DaoManagerException {
		return createOrUpdateModules(modules, ifSaveInDB,true);
	}



	@Override
	public List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB,
			boolean ifExistReplace) throws DaoManagerException {
		return createOrUpdateModules(modules, ifSaveInDB, ifExistReplace,true);
	}
	
	/**
	 * The shorter overloads reach this one with ifSaveInDB, ifExistReplace and ifAsync all
	 * defaulting to true.
	 */
	@Override
	public List<T> createOrUpdateModules(List<T> modules,boolean ifSaveInDB, 
			boolean ifExistReplace, boolean ifAsync) throws DaoManagerException {
		// cache first and return the cached items; persisting happens afterwards
		List<T> resultItems=new ArrayList<T>();
		// An empty list returns an empty result. Each result entry is whatever cache() returned,
		// which may be a different object from the input.
		for(int i=0;i<modules.size();i++){
			T module=modules.get(i);
			T newModule=cache(module);
			resultItems.add(newModule);
		}
		Logger.i(TAG, String.format("save %d modules", modules.size()));
		// The same list reference is used for saving, not a copy, so if the caller changes the
		// list after return, a pending async save sees those changes.
		final List<T> saveModulesList=modules;
		final boolean saveIfSaveInDB=ifSaveInDB;
		final boolean saveIfExistReplace=ifExistReplace;
		
		// In async mode the method returns before any item is written, and per-item failures are
		// only logged, so the caller never learns of them.
		if(ifAsync){
			(new Thread(new Runnable() {
	
				@Override
				public void run() {
					BaseDBModule module=null;
					int size=saveModulesList.size();
					Logger.i(TAG, String.format("save %d modules(%s) in new thread",size,moduleClass.getSimpleName()));
					for(int i=0;i<saveModulesList.size();i++){
						module=saveModulesList.get(i);
						try{
							// prepareData runs on each item before it is saved, the same as in the
							// inline branch.
							module.prepareData();
							createOrUpdateModule((T)module,saveIfSaveInDB,saveIfExistReplace);
						}catch (DaoManagerException e) {
							Logger.e(TAG, e.getMessage());
							continue;
						}
						
					}
				}
			},TAG)).start();
		}else{
			BaseDBModule module=null;
			int size=saveModulesList.size();
			// The inline branch repeats the async loop on the calling thread, so it returns only
			// after every item has been attempted.
			Logger.i(TAG, String.format("save %d modules(%s) in main thread",size,moduleClass.getSimpleName()));
			for(int i=0;i<saveModulesList.size();i++){
				module=saveModulesList.get(i);					
				try{
					module.prepareData();
					createOrUpdateModule((T)module,saveIfSaveInDB,saveIfExistReplace);
				}catch (DaoManagerException e) {
					Logger.e(TAG, e.getMessage());
					continue;
				}
					
			}
		}
		
		return resultItems;
	}
	
		
	@Override
	public T findByPK(PK mIDPK) throws DaoManagerException {
		try {
			// The DAO is always queried with a fixed second argument of false.
			T obj=genericDao.findByPK(mIDPK,false);
			return obj;
		} catch (DaoException e) {
			throw new DaoManagerException("findByPK失败",e);
		}
	}

	@Override
	public List<T> findByPKs(List<?> mIDPKs) throws DaoManagerException {
		try {
			return genericDao.findByPKs(mIDPKs);
		} catch (DaoException e) {
			throw new DaoManagerException("findByPKs失败",e);
		}
	}

	@Override
	public List<T> findAll() throws DaoManagerException {
		try {
			return genericDao.findAll();
		} catch (DaoException e) {
			throw new DaoManagerException("findAll失败",e);
		}
	}

	@Override
	public List<T> findByColumn(String columnName, List<?> val)
			throws DaoManagerException {
		try {
			return genericDao.findByColumn(columnName, val,null,false);
		} catch (DaoException e) {
			throw new DaoManagerException("findByColumn失败",e);
		}
	}

	@Override
	public List<T> findByColumn(String columnName, List<?> val,
			String orderBy,boolean orderAsc)
			throws DaoManagerException {
		try {
			return genericDao.findByColumn(columnName, val,orderBy,orderAsc);
		} catch (DaoException e) {
			throw new DaoManagerException("findByColumn失败",e);
		}
	}

	@Override
	public List<T> findByColumn(String columnName, Object value)
			throws DaoManagerException {
		// For example, findByColumn("name", v) becomes findByColumn("name", v, null, false, 0, 0)
		// through the overload chain.
		return findByColumn(columnName, value, null, false);
	}

	@Override
	public List<T> findByColumn(String columnName, Object value,
			String orderBy, boolean orderAsc) throws DaoManagerException {
		return findByColumn(columnName, value, orderBy, orderAsc, 0);
	}

	@Override
	public List<T> findByColumn(String columnName, Object value,
			String orderBy, boolean orderAsc, long limitRow)
			throws DaoManagerException {
		// startIndex is fixed at 0 here, and the caller's limitRow is passed through unchanged.
		return findByColumn(columnName, value, orderBy, orderAsc, 0, limitRow);
	}

	@Override
	public List<T> findByColumn(String columnName, Object value,
			String orderBy, boolean orderAsc, long startIndex, long limitRow)
			throws DaoManagerException {
		try {
			return genericDao.findByColumn(columnName, value, orderBy, orderAsc,startIndex, limitRow);
		} catch (DaoException e) {
			throw new DaoManagerException("findByColumn失败",e);
		}
	}

	@Override
	public T findFirstByColumn(String columnName, Object value)
			throws DaoManagerException {
		try {
			return genericDao.findFirstByColumn(columnName, value,null,false);
		} catch (DaoException e) {
			throw new DaoManagerException("findFirstByColumn失败",e);
		}
	}

	@Override
	public T findFirstByColumn(String columnName, Object value,
			String orderBy,boolean orderAsc)
			throws DaoManagerException {
		try {
			return genericDao.findFirstByColumn(columnName, value,orderBy,orderAsc);
		} catch (DaoException e) {
			throw new DaoManagerException("findFirstByColumn失败",e);
		}
	}

	@Override
	public List<T> findTop(String orderBy, boolean orderAsc, long count,
			Object minValue, Object maxValue) throws DaoManagerException {
		try{
			return genericDao.findTop(orderBy, orderAsc, count, minValue, maxValue);
		}catch(DaoException ex){
			throw new DaoManagerException("findTop失败",ex);
		}
	}

	@Override
	public int deleteByPK(PK mIDPK) throws DaoManagerException {
		try {
			// The int result is returned as the DAO reports it.
			return genericDao.deleteByPK(mIDPK);
		} catch (DaoException e) {
			throw new DaoManagerException("deleteByPK失败",e);
		}
	}

	@Override
	public int deleteByPKs(List<?> mIDPKs) throws DaoManagerException {
		try {
			return genericDao.deleteByPKs(mIDPKs);
		} catch (DaoException e) {
			throw new DaoManagerException("deleteByPKs失败",e);
		}
	}

	@Override
	public int deleteByColumn(String columnName, Object val)
			throws DaoManagerException {
		try {
			return genericDao.deleteByColumn(columnName, val);
		} catch (DaoException e) {
			throw new DaoManagerException("deleteByColumn失败",e);
		}
	}

	@Override
	public int deleteByColumn(String columnName, List<?> vals)
			throws DaoManagerException {
		try {
			return genericDao.deleteByColumn(columnName, vals);
		} catch (DaoException e) {
			throw new DaoManagerException("deleteByColumn-list失败",e);
		}
	}

	@Override
	public int deleteAll() throws DaoManagerException {
		try {
			return genericDao.deleteAll();
		} catch (DaoException e) {
			throw new DaoManagerException("deleteAll失败",e);
		}
	}

	@Override
	public T cache(T module) {
		// This goes through the DAO's cache, whereas the setCache helpers below write to
		// CacheManager directly.
		return genericDao.cache(module);
	}
	
	protected BaseDBModule setCache(BaseDBModule module){
		// Defaults to overwriting any entry already stored under the module's key.
		return setCache(module, true);
	}
	
	protected BaseDBModule setCache(BaseDBModule module,Boolean ifExistOver){
		if(module!=null){
			// A module whose PK is empty or null gets prepareData() first, so its cacheKey() is
			// built after that step.
			if(StringUtil.isEmptyOrNull(module.getmPK())){
				module.prepareData();
			}
			// With ifExistOver false, the module is written only if its key is absent; otherwise
			// the module is returned unchanged rather than the cached value.
			if(ifExistOver||CacheManager.getInstance().get(module.cacheKey())==null){
				module=(BaseDBModule) CacheManager.getInstance().set(module, module.cacheKey());
			}
		}
		return module;
	}
	
	/**
	 * A null or empty list is a no-op. Each item is cached with overwrite, but the return values
	 * are discarded, so the list entries are not replaced.
	 */
	protected void setCache(List<BaseDBModule> moduleList){
		if(moduleList==null||moduleList.size()==0){
			return;
		}else{
			BaseDBModule module=null;
			for(int i=0;i<moduleList.size();i++){
				module=moduleList.get(i);			
				setCache(module);
			}
		}
	}


	/**
	 * Called from the base constructor, so its result must be available before the subclass has
	 * finished initializing.
	 */
	protected abstract IBaseDao<?, ?> genericDao();

}
