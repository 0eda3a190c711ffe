/*
 * Reads and writes the friends table of the per-user chat database, keyed by username with a
 * nickname column. Contacts are loaded together into a map from username to EaseUser and are saved
 * or deleted one at a time. Every method is synchronized on the DAO instance.
 */
package com.melnoto.pcb.logic.business.dao.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地聊天库中的好友表
 */
public class UserDao {

	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";

	private final DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 读出全部好友：用户名 -> EaseUser
	 */
	public synchronized Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> users = new HashMap<String, EaseUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				EaseUser user = new EaseUser(username);
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				// Each user is passed to EaseCommonUtils.setUserInitialLetter after its nick is
				// set and before it is put in the map.
				EaseCommonUtils.setUserInitialLetter(user);
				users.put(username, user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	/**
	 * 保存一个好友
	 */
	public synchronized void saveContact(EaseUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		// replace inserts a row, or overwrites the row with the same username because that column
		// is the primary key, so saving an existing contact updates its nick.
		db.replace(TABLE_NAME, null, values);
	}

	/**
	 * 删除一个好友
	 */
	public synchronized void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting an unknown username removes no rows.
		db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[] { username });
	}
}
