/*
 * Keeps one OrmLite open helper per database name in a static map, so every DAO using the same
 * name shares one helper and connection source. Each helper is created with the version read from
 * DefaultConfig when the class loads. A stored database with an older version goes through
 * onUpgrade, which drops and recreates every table listed in DBModuleInfoConfig and loses their
 * rows. resetSqliteOpenHelper closes and forgets the helpers, while resetCurrentDatabase keeps
 * them and only rebuilds their tables.
 */
package com.mibelix.commonlogic.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mibelix.commonlogic.config.nodeobjectconfig.DBModuleInfoConfig;
import com.mibelix.commonlogic.config.nodeobjectconfig.DBModuleInfoModel;
import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.foundation.ApplicationContextHolder;
import com.mibelix.foundation.sqliteaccess.DatabaseContextWrapper;
import com.mibelix.utils.BasePropertyPersistanceUtil;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrmSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "OrmSqliteOpenHelper";

	/**
	 * Read once when the class loads; raising it sends existing databases through onUpgrade the
	 * next time they are opened.
	 */
	private static int DATABASE_VERSION = DefaultConfig.getInstance()
			.getDBVersion();

	private static Map<String, OrmSqliteOpenHelper> mOrmLiteOpenHelperMap = new HashMap<String, OrmSqliteOpenHelper>();

	OrmSqliteOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	/**
	 * Returns null without storing anything when there is no application context or the name is
	 * empty, so callers get null back.
	 */
	public synchronized static OrmSqliteOpenHelper getInstance(String dbName) {
		if (mOrmLiteOpenHelperMap.get(dbName) == null) {
			if (mOrmLiteOpenHelperMap.get(dbName) == null) {
				Context context = ApplicationContextHolder.getmApplication();
				if (context == null || StringUtil.isEmptyOrNull(dbName)) {
					Logger.e(
							TAG,
							String.format(
									"context(%s) or databaseName(%s) is null",
									context, dbName));
				} else {
					Context dbContext = new DatabaseContextWrapper(context);
					mOrmLiteOpenHelperMap.put(dbName,
							new OrmSqliteOpenHelper(dbContext, dbName, null,
									DATABASE_VERSION));
				}
			}
		}
		return mOrmLiteOpenHelperMap.get(dbName);
	}

	public static void resetSqliteOpenHelper() {
		if (mOrmLiteOpenHelperMap.size() > 0) {
			Set<String> dbNamesSet = mOrmLiteOpenHelperMap.keySet();
			Iterator<String> dbNameIterator = dbNamesSet.iterator();
			while (dbNameIterator.hasNext()) {
				String dbName = dbNameIterator.next();
				OrmSqliteOpenHelper helper = mOrmLiteOpenHelperMap.get(dbName);
				// Only open helpers are closed, but every entry is removed through the iterator,
				// so the next getInstance builds a fresh helper.
				if (helper.isOpen()) {
					helper.close();
				}
				dbNameIterator.remove();
			}
		}
	}

	public static void resetCurrentDatabase() {
		Logger.i(TAG, "reset current database");
		if (mOrmLiteOpenHelperMap.size() > 0) {
			Set<String> dbNamesSet = mOrmLiteOpenHelperMap.keySet();
			Iterator<String> dbNameIterator = dbNamesSet.iterator();
			while (dbNameIterator.hasNext()) {
				String dbName = dbNameIterator.next();
				OrmSqliteOpenHelper helper = mOrmLiteOpenHelperMap.get(dbName);
				// Helpers that are not open are skipped, and their tables are left as they are.
				if (helper.isOpen()) {
					helper.deleteTables();
					helper.createTables();
				}
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		createTables();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Resets the stored first-in value to an empty string before the tables are rebuilt.
		BasePropertyPersistanceUtil.saveFirstIn("");
		// Drop, then create: all stored rows are lost on any version increase.
		deleteTables();
		createTables();
	}

	public void createTables() {
		List<DBModuleInfoModel> moduleList = DBModuleInfoConfig.getInstance()
				.getConfigObjectList();
		int len = moduleList.size();
		for (int i = 0; i < len; i++) {
			DBModuleInfoModel module = moduleList.get(i);
			Class<?> moduleClass = module.getModuleClass();
			// Entries whose class is null are skipped; a failure on one table is logged and the
			// loop goes on with the rest.
			if (moduleClass != null) {
				try {
					TableUtils.createTable(connectionSource, moduleClass);
				} catch (SQLException e) {
					Logger.e(
							TAG,
							String.format(
									"createTable (%s) SQLException No Found",
									module.getmClassName()), e);
				}
			}
		}
	}

	public void deleteTables() {
		List<DBModuleInfoModel> moduleList = DBModuleInfoConfig.getInstance()
				.getConfigObjectList();
		int len = moduleList.size();
		for (int i = 0; i < len; i++) {
			DBModuleInfoModel module = moduleList.get(i);
			Class<?> moduleClass = module.getModuleClass();
			if (moduleClass != null) {
				try {
					// With ignoreErrors true, a table that does not exist does not abort the loop.
					TableUtils.dropTable(connectionSource, moduleClass, true);
				} catch (SQLException e) {
					Logger.e(
							TAG,
							String.format(
									"dropTable (%s) SQLException No Found",
									module.getmClassName()), e);
				}
			}
		}
	}
}
