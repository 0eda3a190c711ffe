/*
 * Opens one SQLite database per login id, holding the invite message table and the friends table,
 * whose names come from InviteMessgeDao and UserDao constants. getInstance keeps a single shared
 * helper, and both DAOs obtain it there.
 */
package com.melnoto.pcb.logic.business.dao.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 聊天本地库：邀请消息表和好友表，每个登录用户一个库
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	private final String mName;
	private final Context mContext;

	private DbOpenHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
		mName = name;
		mContext = context;
	}

	public static synchronized DbOpenHelper getInstance(Context context) {
		// The file name follows the login id, e.g. login id "u1" gives "u1_chat.db".
		String name = PropertyPersistanceUtil.getLoginId() + "_chat.db";
		// 换了登录用户（或应用重新启动）就换库
		if (instance == null || !instance.mName.equals(name) || instance.mContext != context.getApplicationContext()) {
			if (instance != null) {
				instance.close();
			}
			instance = new DbOpenHelper(context.getApplicationContext(), name);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Status is stored as the enum ordinal and time as an integer, matching how
		// InviteMessgeDao writes and reads rows.
		db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
				+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
				+ InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER)");
		db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " ("
				+ UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
				+ UserDao.COLUMN_NAME_NICK + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
