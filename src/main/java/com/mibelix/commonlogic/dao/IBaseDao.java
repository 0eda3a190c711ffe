/*
 * Declares the persistence operations a Dao offers for entity type T keyed by PK: create or
 * update, look up by key, column or range, delete, and cache. Every method except cache declares
 * the checked DaoException.
 */
package com.mibelix.commonlogic.dao;

import com.mibelix.commonlogic.exception.DaoException;
import com.mibelix.commonlogic.module.BaseDBModule;

import java.io.Serializable;
import java.util.List;

/**
 * 持久层接口：增删查与缓存
 */
public interface IBaseDao<T extends BaseDBModule, PK extends Serializable> {

	T createOrUpdateModule(T module, boolean ifSaveInDB, boolean ifExistReplace) throws DaoException;

	List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace) throws DaoException;

	T findByPK(PK id, boolean ifIgnoreCache) throws DaoException;

	List<T> findByPKs(List<?> ids) throws DaoException;

	List<T> findAll() throws DaoException;

	/**
	 * Overloads are picked by the argument's static type. A List variable selects this method,
	 * while the same list held in an Object variable goes to the single-value overload below.
	 */
	List<T> findByColumn(String columnName, List<?> columnValues, String orderColumnName, boolean orderAscending) throws DaoException;

	List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending) throws DaoException;

	/**
	 * The only column lookup that takes a startRow and maxRow window.
	 */
	List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending, long startRow, long maxRow) throws DaoException;

	T findFirstByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending) throws DaoException;

	List<T> findTop(String orderColumnName, boolean orderAscending, long maxRow, Object minValue, Object maxValue) throws DaoException;

	int deleteByPK(PK pk) throws DaoException;

	int deleteByPKs(List<?> ids) throws DaoException;

	int deleteByColumn(String columnName, Object columnValue) throws DaoException;

	int deleteByColumn(String columnName, List<?> columnValues) throws DaoException;

	int deleteAll() throws DaoException;

	T cache(T module);
}
