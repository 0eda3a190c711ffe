/*
 * Declares the DaoManager operations over the same entities, mirroring IBaseDao but declaring
 * DaoManagerException. It adds shorter overloads that drop trailing flags or ordering, an ifAsync
 * flag for batch saves, and a findByColumn with only a row limit. findByPK has no ifIgnoreCache
 * flag.
 */
package com.mibelix.commonlogic.daomanager;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;
import java.util.List;

/**
 * DaoManager接口：包装Dao，异常统一为DaoManagerException
 */
public interface IBaseDaoManager<T extends BaseDBModule, PK extends Serializable> {

	T createOrUpdateModule(T model) throws DaoManagerException;

	T createOrUpdateModule(T model, boolean ifSaveInDB) throws DaoManagerException;

	T createOrUpdateModule(T model, boolean ifSaveInDB, boolean ifExistReplace) throws DaoManagerException;

	List<T> createOrUpdateModules(List<T> modules) throws DaoManagerException;

	List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB) throws DaoManagerException;

	List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace) throws DaoManagerException;

	/**
	 * The only method here that takes ifAsync.
	 */
	List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace, boolean ifAsync) throws DaoManagerException;

	T findByPK(PK mIDPK) throws DaoManagerException;

	List<T> findByPKs(List<?> mIDPKs) throws DaoManagerException;

	List<T> findAll() throws DaoManagerException;

	/**
	 * As in IBaseDao, the List overloads apply only when the argument's static type is a List. A
	 * list typed as Object lands in the single-value overloads.
	 */
	List<T> findByColumn(String columnName, List<?> val) throws DaoManagerException;

	List<T> findByColumn(String columnName, List<?> val, String orderBy, boolean orderAsc) throws DaoManagerException;

	List<T> findByColumn(String columnName, Object value) throws DaoManagerException;

	List<T> findByColumn(String columnName, Object value, String orderBy, boolean orderAsc) throws DaoManagerException;

	/**
	 * Takes only a row limit with no start index; the next overload adds startIndex.
	 */
	List<T> findByColumn(String columnName, Object value, String orderBy, boolean orderAsc, long limitRow) throws DaoManagerException;

	List<T> findByColumn(String columnName, Object value, String orderBy, boolean orderAsc, long startIndex, long limitRow) throws DaoManagerException;

	T findFirstByColumn(String columnName, Object value) throws DaoManagerException;

	T findFirstByColumn(String columnName, Object value, String orderBy, boolean orderAsc) throws DaoManagerException;

	List<T> findTop(String orderBy, boolean orderAsc, long count, Object minValue, Object maxValue) throws DaoManagerException;

	int deleteByPK(PK mIDPK) throws DaoManagerException;

	int deleteByPKs(List<?> mIDPKs) throws DaoManagerException;

	int deleteByColumn(String columnName, Object val) throws DaoManagerException;

	int deleteByColumn(String columnName, List<?> vals) throws DaoManagerException;

	int deleteAll() throws DaoManagerException;

	/**
	 * Declares no checked exception, unlike every other method here.
	 */
	T cache(T module);
}
