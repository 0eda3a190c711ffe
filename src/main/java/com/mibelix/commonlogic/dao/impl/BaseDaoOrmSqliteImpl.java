/*
 * Stores one module type in an ORMLite SQLite database and mirrors the rows it reads or writes in
 * the shared CacheManager. A subclass fixes the module type through its generic superclass. The
 * constructor reads that type, and a prototype instance of it supplies the database name and
 * builds cache keys. Every query and delete goes through getDataDao, which lazily obtains the
 * ORMLite Dao from the per-database OrmSqliteOpenHelper and drops it when the application's
 * current user name changes. Read methods put each returned row into the cache, and delete methods
 * evict the affected keys only after the database call returns without an exception.
 */
package com.mibelix.commonlogic.dao.impl;

import com.mibelix.commonlogic.dao.IBaseDao;
import com.mibelix.commonlogic.exception.DaoException;
import com.mibelix.commonlogic.module.BaseDBModule;
import com.mibelix.foundation.ApplicationContextHolder;
import com.mibelix.foundation.cache.CacheManager;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.SelectArg;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseDaoOrmSqliteImpl<T extends BaseDBModule, PK extends Serializable>
		implements IBaseDao<T, PK> {
	private static final String TAG = "BaseDaoOrmSqliteImpl";

	/**
	 * Module class taken from the runtime class's first superclass type argument; it stays null
	 * when that superclass is not parameterized, which the constructor only logs.
	 */
	protected Class<T> _moduleClass = null;

	/**
	 * Reusable prototype of the module, created on demand; its PK is overwritten every time a
	 * cache key is built, so it carries no real row data.
	 */
	protected T _module = null;
	/**
	 * Lazily fetched Dao, cleared together with _moduleDbName when getDataDao sees a different
	 * current user.
	 */
	private Dao<T, PK> _moduleDao = null;
	protected String _moduleDbName = null;
	/**
	 * User name that was current when _moduleDao was last obtained; getDataDao compares it
	 * case-insensitively on every call.
	 */
	protected String _currentUserName = null;

	@SuppressWarnings("unchecked")
	public BaseDaoOrmSqliteImpl() {
		this._moduleClass = null;
		Class<?> clazz = super.getClass();

		// getGenericSuperclass only looks at the direct superclass, so a class that extends a
		// concrete subclass lands in the else branch. Example: class UserDao extends
		// BaseDaoOrmSqliteImpl<User, String> yields User.
		Type genericSuper = clazz.getGenericSuperclass();
		if (genericSuper instanceof ParameterizedType) {
			Type[] typeArgs = ((ParameterizedType) genericSuper)
					.getActualTypeArguments();
			_moduleClass = (Class<T>) typeArgs[0];
		} else {
			Logger.e(TAG, String.format(
					"the %s dao class Parama error", getClass().getName()));
		}
	}

	protected Dao<T, PK> getDataDao() throws DaoException {
		/** judge have change the current user,clean the ModuleDao **/
		String currentUserName = ApplicationContextHolder.getmCurrentUserName();
		// The Dao is dropped when the names differ ignoring case or exactly one is null; when both
		// are null it is kept. Example: stored "a" and current "A" keep it, while stored "a" and
		// current null drop it, because equalsIgnoreCase(null) is false.
		boolean ifCleanModuleDao = false;
		if (currentUserName != null) {
			if (currentUserName.equalsIgnoreCase(this._currentUserName)) {
				ifCleanModuleDao = false;
			} else {
				ifCleanModuleDao = true;
			}
		} else {
			if (this._currentUserName != null) {

				if (this._currentUserName
						.equalsIgnoreCase(currentUserName)) {
					ifCleanModuleDao = false;
				} else {
					ifCleanModuleDao = true;
				}
			}
		}

		if (ifCleanModuleDao) {
			if (_moduleDao != null) {
				_moduleDao = null;
				// Clearing the name makes moduleDbName ask the prototype again before the new Dao
				// is fetched.
				this._moduleDbName = null;
			}
		}
		if (this._moduleDao == null) {
			String className = this.getClass().getSimpleName();
			Logger.d(TAG,
					String.format("try to get module(%s) dao",
							className));
			try {
				// getInstance returns null when no application context is set or the name is
				// empty; the resulting NullPointerException is caught by the generic handler below
				// and rethrown as DaoException.
				this._moduleDao = OrmSqliteOpenHelper
						.getInstance(this.moduleDbName()).getDao(
								this._moduleClass);
				// The user name is recorded only after a successful fetch, so a failed fetch is
				// retried on the next call.
				this._currentUserName = currentUserName;
			} catch (SQLException e) {
				Logger.e(TAG, "SQLException", e);
				throw new DaoException(className, "BaseDaoOrmSqliteImpl",
						"获得DAO失败", e.getCause(), new Object[] {});
			} catch (Exception e) {
				Logger.e(TAG, "Exception", e);
				throw new DaoException(className, "BaseDaoOrmSqliteImpl",
						"获得DAO失败", e.getCause(), new Object[] {});
			}
		}

		return _moduleDao;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/***** Group: Interface IBaseDao intermediately ******/
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/** add begin **/
	@Override
	public synchronized T createOrUpdateModule(T module, boolean ifSaveInDB,
			boolean ifExistReplace) throws DaoException {
		if (module == null) {
			return null;
		} else {
			// prepareData is called before the PK check, so any PK it sets is the one that is
			// checked and saved.
			module.prepareData();
			if (StringUtil.isEmptyOrNull(module.getmPK())) {
				Logger.i(TAG, String
						.format("取消保存主键为空的实体(%s)", module.getClass()
								.getName()));
				return null;
			} else {
				// Existence is checked against the database, bypassing the cache; a row found here
				// is also put into the cache by findByPK.
				T oldModule = this.findByPK(
						(PK) module.getmPK(),
						true);
				// When a row exists and ifExistReplace is false, nothing is written, yet the
				// passed module is still returned, while the cache holds the stored version.
				if (oldModule == null || ifExistReplace) {
					// Reference comparison: the write is skipped only when findByPK returned this
					// very instance.
					if (module != oldModule) {
						// With ifSaveInDB false the module only enters the cache. A database
						// failure is thrown, so the module is neither cached nor returned as saved.
						if (ifSaveInDB) {
							try {
								this.getDataDao().createOrUpdate(module);
							} catch (SQLException e) {
								Logger.e(String.format("createOrUpdate-%s-SQLException",
										module.getClass().toString()),
										e.getMessage());
								throw new DaoException(_moduleClass.toString(), "createOrUpdate",
										"保存实体失败", e.getCause(), new Object[] { module.getmPK() });
							} catch (DaoException e) {
								Logger.e(String.format("createOrUpdate-%s-DaoException",
										module.getClass().toString()),
										e.getMessage());
								throw e;
							}
						}
						this.setCache(module);
					}
				}
			}
		}
		return module;
	}

	@Override
	public List<T> createOrUpdateModules(List<T> modules,
			boolean ifSaveInDB, boolean ifExistReplace) throws DaoException {
		// The output has one entry per input in the same order, with null for each module that was
		// null or had an empty PK. Each element takes the lock separately, so other writers can
		// run between elements.
		List<T> resultItems = new ArrayList<T>();
		for (int i = 0; i < modules.size(); i++) {
			T module = modules.get(i);
			T newModule = this.createOrUpdateModule(module,
					ifSaveInDB, ifExistReplace);
			resultItems.add(newModule);
		}

		return resultItems;
	}

	/** add end **/

	/** findByPK begin **/
	@Override
	public T findByPK(PK id, boolean ifIgnoreCache)
			throws DaoException {
		T module = null;

		if (id == null) {
			Logger.e("BaseDaoOrmSqliteImpl",
					"findByPK id cannot be null!");
			return null;
		} else {
			/** 1. get from cache **/
			if (!ifIgnoreCache) {
				// The key is produced by the prototype's cacheKey with this id as its PK, so the
				// key format is defined by the module class.
				String cacheKey = moduleCacheKey(String.valueOf(id));
				module = getCache(cacheKey);
				if (module != null) {
					return module;
				}
			}

			/** 2. get from DB **/
			try {
				// A missing row gives null, and nothing is cached.
				module = getDataDao().queryForId(id);
			} catch (SQLException e) {
				throw new DaoException(_moduleClass.toString(), "findById",
						"根据ID查找实体失败", e.getCause(),
						new Object[] { id.toString() });
			} catch (Exception e) {
				throw new DaoException(_moduleClass.toString(), "findById",
						"根据ID查找实体失败", e.getCause(),
						new Object[] { id.toString() });
			}

			if (module != null) {
				setCache(module);
			}
		}

		return module;
	}

	@Override
	public List<T> findByPKs(List<?> ids) throws DaoException {
		List<T> moduleList = null;
		try {
			// Filters on a column literally named "pk", with the ids bound as an IN list.
			PreparedQuery<T> query = getDataDao().queryBuilder().where()
					.in("pk", ids).prepare();
			moduleList = getDataDao().query(query);
			setCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"根据IDs查找实体失败", e.getCause(), new Object[] { ids.toString() });
		}

		return moduleList;
	}

	@Override
	public List<T> findAll() throws DaoException {
		List<T> moduleList = null;
		try {
			moduleList = getDataDao().queryForAll();
			setCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"查找所有实体失败", e.getCause(), new Object[] {});
		}

		return moduleList;
	}

	/** findByPK end **/

	/** findByColumn begin **/
	@Override
	public List<T> findByColumn(String columnName,
			List<?> columnValues, String orderColumnName,
			boolean orderAscending) throws DaoException {
		List<T> moduleList = null;
		try {
			PreparedQuery<T> query = null;
			if (StringUtil.isEmptyOrNull(orderColumnName)) {
				query = getDataDao().queryBuilder().where()
						.in(columnName, columnValues).prepare();
			} else {
				query = getDataDao().queryBuilder()
						.orderBy(orderColumnName, orderAscending).where()
						.in(columnName, columnValues).prepare();
			}
			moduleList = getDataDao().query(query);
			setCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"findByColumn", e.getCause(), new Object[] {});
		}

		return moduleList;
	}

	@Override
	public List<T> findByColumn(String columnName,
			Object columnValue, String orderColumnName,
			boolean orderAscending) throws DaoException {
		// Zero offset and zero limit mean the whole matching set, unpaged.
		return this.findByColumn(columnName, columnValue, orderColumnName,
				orderAscending, 0, 0);
	}

	@Override
	public List<T> findByColumn(String columnName,
			Object columnValue, String orderColumnName,
			boolean orderAscending, long startRow, long maxRow)
			throws DaoException {
		List<T> moduleList = null;
		// Returns null rather than an empty list when the column name or value is null.
		if (columnName != null && columnValue != null) {
			// non-positive values mean no offset / no limit
			Long startRow2 = startRow;
            if (startRow2 <= 0) {
				startRow2 = null;
			}
            Long maxRow2 = maxRow;
			try {
				// Example: startRow 40 and maxRow 20 give OFFSET 40 LIMIT 20, while startRow 0 and
				// maxRow 0 give neither clause, because a null offset or limit leaves the clause
				// out.
				if (maxRow2 <= 0) {
					maxRow2 = null;
				}

				PreparedQuery<T> query = null;

				// SelectArg binds the value as a statement parameter instead of writing it into
				// the SQL text.
				SelectArg selectArg = new SelectArg();
				selectArg.setValue(columnValue);
				if (StringUtil.isEmptyOrNull(orderColumnName)) {
					query = getDataDao().queryBuilder().offset(startRow2)
							.limit(maxRow2).where().eq(columnName, selectArg)
							.prepare();
				} else {
					query = getDataDao().queryBuilder().offset(startRow2)
							.limit(maxRow2)
							.orderBy(orderColumnName, orderAscending).where()
							.eq(columnName, selectArg).prepare();
				}
				moduleList = getDataDao().query(query);
				setCache(moduleList);
			} catch (SQLException e) {
				throw new DaoException(_moduleClass.toString(), "query",
						"findByColumn", e.getCause(), new Object[] {});
			}
		}

		return moduleList;
	}

	@Override
	public T findFirstByColumn(String columnName,
			Object columnValue, String orderColumnName,
			boolean orderAscending) throws DaoException {
		T module = null;
		try {
			PreparedQuery<T> query = null;

			SelectArg selectArg = new SelectArg();
			selectArg.setValue(columnValue);
			if (StringUtil.isEmptyOrNull(orderColumnName)) {
				query = getDataDao().queryBuilder().where()
						.eq(columnName, selectArg).prepare();
				query.setArgumentHolderValue(0, columnValue);
			} else {
				query = getDataDao().queryBuilder()
						.orderBy(orderColumnName, orderAscending).where()
						.eq(columnName, selectArg).prepare();
			}

			// queryForFirst gives null when nothing matches; setCache ignores null.
			module = getDataDao().queryForFirst(query);
			setCache(module);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"findFirstByColumn", e.getCause(), new Object[] {});
		}
		return module;
	}

	@SuppressWarnings("deprecation")
	@Override
	public List<T> findTop(String orderColumnName,
			boolean orderAscending, long maxRow, Object minValue,
			Object maxValue) throws DaoException {
		List<T> moduleList = null;
		PreparedQuery<T> query = null;
		try {
			// The branch depends on which bounds are given, and the filter column is always the
			// order column. Example: minValue 10 with maxValue null gives col > 10 (exclusive),
			// while both bounds use BETWEEN, which SQL treats as inclusive.
			if (minValue == null && maxValue == null) {
				query = getDataDao().queryBuilder().limit(maxRow)
						.orderBy(orderColumnName, orderAscending).prepare();
			} else if (minValue != null && maxValue != null) {
				query = getDataDao().queryBuilder().limit(maxRow)
						.orderBy(orderColumnName, orderAscending).where()
						.between(orderColumnName, minValue, maxValue)
						.prepare();
			} else if (minValue != null) {
				query = getDataDao().queryBuilder().limit(maxRow)
						.orderBy(orderColumnName, orderAscending).where()
						.gt(orderColumnName, minValue).prepare();
			} else if (maxValue != null) {
				query = getDataDao().queryBuilder().limit(maxRow)
						.orderBy(orderColumnName, orderAscending).where()
						.lt(orderColumnName, maxValue).prepare();
			}
			moduleList = getDataDao().query(query);
			setCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"findTop", e.getCause(), new Object[] {});
		}
		return moduleList;
	}

	/** findByColumn end **/

	/** delete begin **/
	@Override
	public int deleteByPK(PK pk) throws DaoException {
		int result = 0;
		try {
			// The cache entry is evicted only after the database delete returns; the result is the
			// number of rows deleted, 0 when none matched.
			result = getDataDao().deleteById(pk);
			deleteCache(pk);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "delete",
					"deleteByPK", e.getCause(), new Object[] { pk.toString() });
		}

		return result;
	}

	@Override
	public int deleteByPKs(List<?> ids) throws DaoException {
		int result = 0;
		try {
			// Unchecked cast: every element is passed on as a PK.
			result = getDataDao().deleteIds((Collection<PK>) ids);
			deleteCache(ids);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "delete",
					"deleteByPKs", e.getCause(),
					new Object[] { ids.toString() });
		}

		return result;
	}

	@Override
	public int deleteByColumn(String columnName, Object columnValue)
			throws DaoException {
		int result = 0;
		// The rows to delete are read first so they can be dropped from the cache as well.
		List<T> moduleList = findByColumn(columnName, columnValue, null, true);
		try {
			SelectArg selectArg = new SelectArg();
			selectArg.setValue(columnValue);
			DeleteBuilder<T, PK> deleteBuilder = getDataDao()
					.deleteBuilder();
			// The value is bound through SelectArg, as in the queries.
			deleteBuilder.where().eq(columnName, selectArg);

			PreparedDelete<T> preparedDelete = deleteBuilder.prepare();
			result = getDataDao().delete(preparedDelete);
			// Only rows seen by the earlier read are evicted; that read had cached them, and a
			// null list from it is tolerated.
			deleteModulesCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"deleteByColumn", e.getCause(), new Object[] { columnValue });
		}
		return result;
	}

	@Override
	public int deleteByColumn(String columnName, List<?> columnValues)
			throws DaoException {
		int result = 0;
		// Read before the delete so the cached copies of the same rows can be evicted afterwards.
		List<T> moduleList = findByColumn(columnName, columnValues, null, true);
		try {
			DeleteBuilder<T, PK> deleteBuilder = getDataDao()
					.deleteBuilder();
			deleteBuilder.where().in(columnName, columnValues);
			PreparedDelete<T> preparedDelete = deleteBuilder.prepare();
			result = getDataDao().delete(preparedDelete);
			deleteModulesCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "query",
					"deleteByColumn-list", e.getCause(),
					new Object[] { columnValues });
		}
		return result;
	}

	@Override
	public int deleteAll() throws DaoException {
		int result = 0;
		// findAll loads every row into memory and into the cache so that each one can be evicted
		// after the unfiltered delete.
		List<T> moduleList = findAll();
		try {
			DeleteBuilder<T, PK> deleteBuilder = getDataDao()
					.deleteBuilder();
			// Without a where clause, the prepared delete removes every row of the table.
			PreparedDelete<T> preparedDelete = deleteBuilder.prepare();
			result = getDataDao().delete(preparedDelete);
			deleteModulesCache(moduleList);
		} catch (SQLException e) {
			throw new DaoException(_moduleClass.toString(), "delete",
					"deleteAll", e.getCause(), new Object[] {});
		}
		return result;
	}

	/** delete end **/

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/***** END **********/
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/***** Group: Cache Operation ******/
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public T cache(T module) {
		return setCache(module);
	}

	private String moduleCacheKey(String pk) {
		this.ensureModuleInstance();

		// Mutates the shared prototype's PK; the returned key is whatever the module class's
		// cacheKey derives from it.
		this._module.setmPK(pk);
		return _module.cacheKey();
	}

	protected void ensureModuleInstance() {
		if (this._module == null) {
			try {
				// Needs an accessible no-argument constructor; failures are only logged and leave
				// _module null.
				this._module = _moduleClass.newInstance();
			} catch (IllegalAccessException e) {
				Logger.e("BaseDaoOrmSqliteImpl", "IllegalAccessException:" + e.getMessage());
			} catch (InstantiationException e) {
				Logger.e("BaseDaoOrmSqliteImpl", "InstantiationException:" + e.getMessage());
			} catch (Exception e) {
				Logger.e("BaseDaoOrmSqliteImpl", "Exception:" + e.getMessage());
			}
		}
	}

	protected String moduleDbName() {
		// Computed once from the prototype and reused until getDataDao clears it on a user change.
		if (this._moduleDbName == null) {
			this.ensureModuleInstance();

			_moduleDbName = _module.dbName();
		}

		return _moduleDbName;
	}

	protected T getCache(String cacheKey) {
		return (T) CacheManager.getInstance().get(cacheKey);
	}

	protected T setCache(T module) {
		if (module != null) {
			// A module whose PK is still empty gets prepareData first, so its cache key is built
			// from a filled PK.
			if (StringUtil.isEmptyOrNull(module.getmPK())) {
				module.prepareData();
			}

			return (T) CacheManager.getInstance().set(module,
					module.cacheKey());
		}

		return module;
	}

	protected void setCache(List<T> moduleList) {
		if (moduleList != null && moduleList.size() != 0) {
			for (int i = 0; i < moduleList.size(); i++) {
				T module = moduleList.get(i);
				setCache(module);
			}
		}

	}

	protected void deleteCache(PK cacheKey) {
		// Evicts under the key derived from the PK through the prototype, the same key findByPK
		// looks up.
		CacheManager.getInstance().delete(moduleCacheKey(String.valueOf(cacheKey)));
	}

	protected void deleteCache(List<?> pkList) {
		if (pkList != null && pkList.size() != 0) {
			for (int i = 0; i < pkList.size(); i++) {
				PK cacheKey = (PK) pkList.get(i);
				deleteCache(cacheKey);
			}
		}
	}

	protected void deleteModulesCache(List<T> moduleList) {
		if (moduleList != null) {
			for (T module : moduleList) {
				// Uses each module's own cacheKey, so the prototype is not touched.
				CacheManager.getInstance().delete(module.cacheKey());
			}
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/***** END **********/
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////

}
