/*
 * Reads and writes the invite message table in the per-user chat database from DbOpenHelper. Rows
 * whose groupid equals CONTACT_GROUP_ID are friend requests, and any other groupid marks a team
 * invitation or application. Both list queries go through one private query helper that returns
 * rows newest first. Every public method is synchronized on the DAO instance.
 */
package com.melnoto.pcb.logic.business.dao.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnoto.pcb.logic.business.entity.chat.InviteMessage;
import com.melnoto.pcb.logic.business.entity.chat.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请消息表：好友请求（groupid为"contact"）、球队邀请和入队申请
 */
public class InviteMessgeDao {

	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_GROUP_NAME = "groupname";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_TIME = "time";

	/**
	 * Marker groupid stored for friend requests, used to separate them from team messages.
	 */
	public static final String CONTACT_GROUP_ID = "contact";

	private final DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存一条消息，返回行id
	 */
	public synchronized int saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_FROM, message.getFrom());
		values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
		values.put(COLUMN_NAME_REASON, message.getReason());
		values.put(COLUMN_NAME_TIME, message.getTime());
		// Status is stored as its enum ordinal, so reordering the InviteMesageStatus constants
		// would change the meaning of rows already saved.
		values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
		// insert returns the new row id as a long, or -1 on failure; it is narrowed to int and
		// also written back onto the message.
		int id = (int) db.insert(TABLE_NAME, null, values);
		message.setId(id);
		return id;
	}

	public synchronized void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// values holds only the columns to change; the row is matched by its id.
		db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[] { String.valueOf(msgId) });
	}

	/**
	 * 待处理的好友请求
	 */
	public synchronized List<InviteMessage> getContactMessagesList() {
		// Only friend requests still in the BEINVITEED state are returned; handled requests stay
		// in the table but are filtered out here.
		return query(COLUMN_NAME_GROUP_ID + " = ? AND " + COLUMN_NAME_STATUS + " = ?",
				new String[] { CONTACT_GROUP_ID, String.valueOf(InviteMesageStatus.BEINVITEED.ordinal()) });
	}

	/**
	 * 待处理的球队邀请和入队申请
	 */
	public synchronized List<InviteMessage> getGroupMessagesList() {
		// Team rows are those whose groupid is not "contact", kept while they are BEINVITEED or
		// BEAPPLYED.
		return query(COLUMN_NAME_GROUP_ID + " <> ? AND " + COLUMN_NAME_STATUS + " IN (?, ?)",
				new String[] { CONTACT_GROUP_ID, String.valueOf(InviteMesageStatus.BEINVITEED.ordinal()),
						String.valueOf(InviteMesageStatus.BEAPPLYED.ordinal()) });
	}

	public synchronized int getUnreadContactMessagesCount() {
		// Counts the pending friend requests by loading the full list; the nested synchronized
		// call works because Java locks are reentrant.
		return getContactMessagesList().size();
	}

	public synchronized void deleteGroupMessage(String groupId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row for the group, whatever its status.
		db.delete(TABLE_NAME, COLUMN_NAME_GROUP_ID + " = ?", new String[] { groupId });
	}

	private List<InviteMessage> query(String selection, String[] args) {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, selection, args, null, null, COLUMN_NAME_TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
				// The stored ordinal indexes InviteMesageStatus.values(); a value outside the enum
				// throws ArrayIndexOutOfBoundsException.
				msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				msgs.add(msg);
			}
		} finally {
			// Closed in finally, so the cursor is released even if a row fails to map.
			cursor.close();
		}
		return msgs;
	}
}
