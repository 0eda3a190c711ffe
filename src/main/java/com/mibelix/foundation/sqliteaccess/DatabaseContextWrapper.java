/*
 * A plain ContextWrapper subclass with no overrides, so every Context call goes to the wrapped
 * base.
 */
package com.mibelix.foundation.sqliteaccess;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 打开数据库时使用的Context；数据库文件放在应用自己的数据库目录（getDatabasePath）
 */
public class DatabaseContextWrapper extends ContextWrapper {

	public DatabaseContextWrapper(Context base) {
		super(base);
	}
}
