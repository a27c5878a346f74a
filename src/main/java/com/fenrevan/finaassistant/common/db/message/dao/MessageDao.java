/*
 * Reads and writes rows of the Message table on the handle MsgDB shares. Each finder builds a
 * WHERE clause with ? placeholders for the caller's ids and runs it with all columns selected. It
 * then copies every row into a Message using the IDX positions from MessageColumns. Updates and
 * deletes match rows by the user id together with a client message id, server message id, row id,
 * status or group, and return the row count SQLite reports. Paging is done by putting ORDER BY and
 * LIMIT text after the WHERE clause.
 */
package com.fenrevan.finaassistant.common.db.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fenrevan.finaassistant.common.db.message.MessageColumns;
import com.fenrevan.finaassistant.common.db.message.MsgDB;
import com.fenrevan.finaassistant.common.db.message.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息表
 */
public class MessageDao implements MessageColumns {

	private static final String TAG = MessageDao.class.getSimpleName();

	/**
	 * Fetched once in the constructor. Methods use it without a null check, so they need MsgDB to
	 * have opened the database.
	 */
	private SQLiteDatabase database;

	public MessageDao(Context context) {
		database = MsgDB.getInstance(context).getDatabase();
		if (database == null) {
			Log.e(TAG, "init SQLiteDatabase failed ");
		}
	}

	/**
	 * 插入一条消息记录
	 */
	public long insert(Message message) {
		// Stays -1 for a null message; SQLiteDatabase.insert also returns -1 when the insert
		// fails.
		long rowId = -1;
		if (message != null) {

			ContentValues values = new ContentValues();

			// UserMessageId is left out, so SQLite assigns it and the returned row id equals that
			// new key.
			values.put(COL_USER_ID, message.UserId);
			values.put(COL_FROM_ID, message.fromId);
			values.put(COL_MESSAGE_ID, message.MessageId);
			values.put(COL_GROUP_ID, message.GroupId);
			values.put(COL_MSG_CONTENT, message.MsgContent);
			values.put(COL_CREATE_TIME, message.CreateTime);
			values.put(COL_CLIENT_MSG_ID, message.ClientMsgId);
			values.put(COL_TYPE, message.Type);
			values.put(COL_STATUS, message.Status);

			rowId = database.insert(TABLE_NAME, null, values);
		}
		return rowId;
	}

	/**
	 * 根据用户ID和ClientMsgId查询
	 */
	public Message findByUserAndClientMsgId(String userId, String clientMsgId) {
		String selectSQL = String.format(Locale.US, "%s=? and %s=?", COL_USER_ID, COL_CLIENT_MSG_ID);
		// String.valueOf turns a null id into the text "null", which then matches only rows whose
		// column holds that text.
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(clientMsgId) };
		Cursor cursor = null;
		Message message = null;
		try {
			cursor = database.query(TABLE_NAME, null, selectSQL, selectionArgs, null, null, null);
			if (cursor != null) {
				// If several rows match, each pass replaces message, so the last row read is
				// returned. With no match, or on SQLiteException, the result stays null.
				while (cursor.moveToNext()) {
					message = new Message();

					message.UserMessageId = cursor.getLong(IDX_USER_MESSAGE_ID);
					message.UserId = cursor.getString(IDX_USER_ID);
					message.fromId = cursor.getString(IDX_FROM_ID);
					message.MessageId = cursor.getString(IDX_MESSAGE_ID);
					message.GroupId = cursor.getString(IDX_GROUP_ID);
					message.MsgContent = cursor.getString(IDX_MSG_CONTENT);
					message.CreateTime = cursor.getString(IDX_CREATE_TIME);
					message.ClientMsgId = cursor.getString(IDX_CLIENT_MSG_ID);
					message.Type = cursor.getInt(IDX_TYPE);
					message.Status = cursor.getInt(IDX_STATUS);

				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	/**
	 * 根据用户ID和消息状态查询
	 */
	public List<Message> findByUserAndStatus(String userId, int status) {
		// Status is bound as its decimal text. The INTEGER affinity of the Status column converts
		// it for the comparison, so it still matches the stored number.
		String selectSQL = String.format(Locale.US, "%s=? and %s=?", COL_USER_ID, COL_STATUS);
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(status) };
		Cursor cursor = null;
		List<Message> messages = null;
		try {
			cursor = database.query(TABLE_NAME, null, selectSQL, selectionArgs, null, null, null);
			if (cursor != null) {
				// Created only after the query succeeds, so no matches give an empty list, while
				// an exception from query leaves null.
				messages = new ArrayList<Message>();
				while (cursor.moveToNext()) {
					Message message = new Message();

					message.UserMessageId = cursor.getLong(IDX_USER_MESSAGE_ID);
					message.UserId = cursor.getString(IDX_USER_ID);
					message.fromId = cursor.getString(IDX_FROM_ID);
					message.MessageId = cursor.getString(IDX_MESSAGE_ID);
					message.GroupId = cursor.getString(IDX_GROUP_ID);
					message.MsgContent = cursor.getString(IDX_MSG_CONTENT);
					message.CreateTime = cursor.getString(IDX_CREATE_TIME);
					message.ClientMsgId = cursor.getString(IDX_CLIENT_MSG_ID);
					message.Type = cursor.getInt(IDX_TYPE);
					message.Status = cursor.getInt(IDX_STATUS);

					messages.add(message);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	/**
	 * 根据用户、群组ID按消息ID倒序获得分页消息记录
	 */
	public List<Message> findPageByGroup(String userId, String groupId, int pageIndex, int pageSize) {
		// The ORDER BY and LIMIT text rides in the selection, after the WHERE conditions that
		// query builds. Pages start at 1: pageIndex 3 with pageSize 20 gives LIMIT 40,20, which
		// skips 40 rows and takes the next 20, newest UserMessageId first.
		String selectSQL = String.format(Locale.US, "%s=? AND %s=? ORDER BY %s DESC LIMIT %s,%s", COL_USER_ID,
				COL_GROUP_ID, COL_USER_MESSAGE_ID, (pageIndex - 1) * pageSize, pageSize);
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(groupId) };
		// Unlike the two finders above, this has no catch, so a SQLiteException reaches the
		// caller.
		Cursor cursor = database.query(TABLE_NAME, null, selectSQL, selectionArgs, null, null, null);
		Log.i(TAG, selectSQL);
		if (cursor != null) {
			List<Message> messages = new ArrayList<Message>();
			while (cursor.moveToNext()) {
				Message message = new Message();

				message.UserMessageId = cursor.getLong(IDX_USER_MESSAGE_ID);
				message.UserId = cursor.getString(IDX_USER_ID);
				message.fromId = cursor.getString(IDX_FROM_ID);
				message.MessageId = cursor.getString(IDX_MESSAGE_ID);
				message.GroupId = cursor.getString(IDX_GROUP_ID);
				message.MsgContent = cursor.getString(IDX_MSG_CONTENT);
				message.CreateTime = cursor.getString(IDX_CREATE_TIME);
				message.ClientMsgId = cursor.getString(IDX_CLIENT_MSG_ID);
				message.Type = cursor.getInt(IDX_TYPE);
				message.Status = cursor.getInt(IDX_STATUS);

				messages.add(message);
			}
			// The cursor is closed only on this path, after all rows are copied.
			cursor.close();
			return messages;
		}
		return null;
	}

	/**
	 * 根据用户、群组ID按创建日期从近期到远期的顺序进行分页 (分页大小，从过去的哪一条消息开始分页)
	 */
	public List<Message> findRecentByGroup(String userId, String groupId, int pageSize, int skipSize) {
		// Sorts on CreateTime, a VARCHAR column, so the order is by text. pageSize 20 with
		// skipSize 40 returns the 41st to 60th rows, counting from the greatest CreateTime.
		String selectSQL = String.format(Locale.US, "%s=? AND %s=? ORDER BY %s DESC LIMIT %s OFFSET %s",
				COL_USER_ID, COL_GROUP_ID, COL_CREATE_TIME, pageSize, skipSize);
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(groupId) };
		Cursor cursor = database.query(TABLE_NAME, null, selectSQL, selectionArgs, null, null, null);
		if (cursor != null) {
			List<Message> messages = new ArrayList<Message>();
			while (cursor.moveToNext()) {
				Message message = new Message();

				message.UserMessageId = cursor.getLong(IDX_USER_MESSAGE_ID);
				message.UserId = cursor.getString(IDX_USER_ID);
				message.fromId = cursor.getString(IDX_FROM_ID);
				message.MessageId = cursor.getString(IDX_MESSAGE_ID);
				message.GroupId = cursor.getString(IDX_GROUP_ID);
				message.MsgContent = cursor.getString(IDX_MSG_CONTENT);
				message.CreateTime = cursor.getString(IDX_CREATE_TIME);
				message.ClientMsgId = cursor.getString(IDX_CLIENT_MSG_ID);
				message.Type = cursor.getInt(IDX_TYPE);
				message.Status = cursor.getInt(IDX_STATUS);

				messages.add(message);
			}
			cursor.close();
			return messages;
		}
		return null;
	}

	/**
	 * 根据用户、群组ID按创建日期从近期到远期的顺序进行分页 (分页大小，从过去的哪一条消息开始分页)，
	 * 只取创建时间早于beforeTime的记录
	 */
	public List<Message> findPageByGroupBefore(String userId, String groupId, int pageSize, int skipSize,
			String beforeTime) {
		// The CreateTime < ? test compares text with the bound beforeTime string. The stored times
		// and beforeTime must share a format for the cut-off to follow time order.
		String selectSQL = String.format(Locale.US, "%s=? AND %s=? AND %s<? ORDER BY %s DESC LIMIT %s OFFSET %s",
				COL_USER_ID, COL_GROUP_ID, COL_CREATE_TIME, COL_CREATE_TIME, pageSize, skipSize);
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(groupId), String.valueOf(beforeTime) };
		Cursor cursor = database.query(TABLE_NAME, null, selectSQL, selectionArgs, null, null, null);
		Log.i(TAG, selectSQL);
		if (cursor != null) {
			List<Message> messages = new ArrayList<Message>();
			while (cursor.moveToNext()) {
				Message message = new Message();

				message.UserMessageId = cursor.getLong(IDX_USER_MESSAGE_ID);
				message.UserId = cursor.getString(IDX_USER_ID);
				message.fromId = cursor.getString(IDX_FROM_ID);
				message.MessageId = cursor.getString(IDX_MESSAGE_ID);
				message.GroupId = cursor.getString(IDX_GROUP_ID);
				message.MsgContent = cursor.getString(IDX_MSG_CONTENT);
				message.CreateTime = cursor.getString(IDX_CREATE_TIME);
				message.ClientMsgId = cursor.getString(IDX_CLIENT_MSG_ID);
				message.Type = cursor.getInt(IDX_TYPE);
				message.Status = cursor.getInt(IDX_STATUS);

				messages.add(message);
			}
			cursor.close();
			return messages;
		}
		return null;
	}

	/**
	 * 根据ClientMsgId修改CreateTime
	 */
	public int updateCreateTimeByClientMsgId(String clientMsgId, String createTime) {
		// Matches ClientMsgId alone, so rows of every user holding that id get the new CreateTime.
		// Returns how many rows changed.
		String updateSQL = String.format("%s=? ", COL_CLIENT_MSG_ID);
		String[] whereArgs = { String.valueOf(clientMsgId) };

		ContentValues values = new ContentValues();
		values.put(COL_CREATE_TIME, createTime);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 根据ClientMsgId 更新MessageId状态和createtime
	 */
	public int updateMessageIdStatusAndTime(String userId, String clientMsgId, String messageId, int status, String createTime) {
		// Scoped to the user plus the client id. Sets MessageId, Status and CreateTime in one
		// update and returns the changed row count.
		String updateSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_CLIENT_MSG_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(clientMsgId) };

		ContentValues values = new ContentValues();
		values.put(COL_MESSAGE_ID, messageId);
		values.put(COL_STATUS, status);
		values.put(COL_CREATE_TIME, createTime);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 根据MessageId修改消息表记录
	 */
	public int updateByMessageId(String messageId, Message message) {
		// Writes only five columns, so fromId, ClientMsgId, Type and MessageId keep their stored
		// values. message must not be null.
		String updateSQL = String.format("%s=?", COL_MESSAGE_ID);
		String[] whereArgs = { String.valueOf(messageId) };

		ContentValues values = new ContentValues();
		values.put(COL_USER_ID, message.UserId);
		values.put(COL_GROUP_ID, message.GroupId);
		values.put(COL_MSG_CONTENT, message.MsgContent);
		values.put(COL_CREATE_TIME, message.CreateTime);
		values.put(COL_STATUS, message.Status);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 根据ClientMsgId修改消息表记录
	 */
	public int updateByUserAndClientMsgId(String userId, String clientMsgId, Message message) {
		String updateSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_CLIENT_MSG_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(clientMsgId) };

		// All nine data columns are written, including UserId and ClientMsgId, so the row can end
		// up under a different key than the one it was matched by.
		ContentValues values = new ContentValues();
		
		values.put(COL_USER_ID, message.UserId);
		values.put(COL_FROM_ID, message.fromId);
		values.put(COL_MESSAGE_ID, message.MessageId);
		values.put(COL_GROUP_ID, message.GroupId);
		values.put(COL_MSG_CONTENT, message.MsgContent);
		values.put(COL_CREATE_TIME, message.CreateTime);
		values.put(COL_CLIENT_MSG_ID, message.ClientMsgId);
		values.put(COL_TYPE, message.Type);
		values.put(COL_STATUS, message.Status);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 根据用户和消息状态删除消息表记录
	 */
	public int deleteByUserAndStatus(String userId, int status) {
		int result = 0;
		String deleteSQL = null;
		// A null userId returns 0 without touching the database. Any exception during the delete
		// is caught and also yields 0.
		if (userId != null) {
			deleteSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_STATUS);
			String[] whereArgs = { String.valueOf(userId), String.valueOf(status) };

			try {
				result = database.delete(TABLE_NAME, deleteSQL, whereArgs);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 根据ClientMsgId删除消息表记录
	 */
	public int deleteByUserAndClientMsgId(String userId, String clientMsgId) {
		int result = 0;
		String deleteSQL = null;
		// Only clientMsgId is checked for null; a null userId still runs and matches the text
		// "null".
		if (clientMsgId != null) {
			deleteSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_CLIENT_MSG_ID);
			String[] whereArgs = { String.valueOf(userId), String.valueOf(clientMsgId) };

			try {
				result = database.delete(TABLE_NAME, deleteSQL, whereArgs);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 根据UserMessageId删除消息表记录
	 */
	public int deleteByUserAndUserMessageId(String userId, long userMessageId) {
		// No null guard here: a null userId becomes the text "null", and userMessageId is bound as
		// its decimal string.
		String deleteSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_USER_MESSAGE_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(userMessageId) };

		int result = 0;
		try {
			result = database.delete(TABLE_NAME, deleteSQL, whereArgs);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 删除全部消息表记录
	 */
	public int deleteAll() {
		// A null where clause removes every row of the table, for all users.
		return database.delete(TABLE_NAME, null, null);
	}

	/**
	 * 根据用户、群组ID删除消息表记录
	 */
	public int deleteByUserAndGroup(String userId, String groupId) {
		int result = 0;
		String deleteSQL = null;
		// Guarded on groupId only; exceptions during the delete yield 0.
		if (groupId != null) {
			deleteSQL = String.format("%s=? and %s=?", COL_USER_ID, COL_GROUP_ID);
			String[] whereArgs = { String.valueOf(userId), String.valueOf(groupId) };
			try {
				result = database.delete(TABLE_NAME, deleteSQL, whereArgs);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 获取MessageId不为空的消息中最大的CreateTime
	 */
	public String getLatestCreateTime(String userId) {
		String latestCreateTime = "";
		// 最新时间
		String sql = "select max(CreateTime) CreateTime from " + TABLE_NAME + " where UserId=? and MessageId !=''";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(userId) });
		if (cursor != null) {
			// An aggregate query returns one row even with no match. Its max is then NULL and
			// getString gives null, so "" comes back only when there is no cursor or no row. The
			// max is taken in text order.
			if (cursor.moveToNext()) {
				latestCreateTime = cursor.getString(cursor.getColumnIndex(COL_CREATE_TIME));
			}
			cursor.close();
		}

		return latestCreateTime;
	}
}
