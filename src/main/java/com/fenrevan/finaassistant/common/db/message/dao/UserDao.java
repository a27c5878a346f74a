/*
 * Reads and writes the User table on the database handle MsgDB shares, fetched once in the
 * constructor. insert and update copy a User's fields into ContentValues. The finder copies
 * columns back by the IDX positions in UserColumns, and deleteAll clears the table.
 */
package com.fenrevan.finaassistant.common.db.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fenrevan.finaassistant.common.db.message.MsgDB;
import com.fenrevan.finaassistant.common.db.message.UserColumns;
import com.fenrevan.finaassistant.common.db.message.model.User;

import java.util.Locale;

/**
 * 用户表
 */
public class UserDao implements UserColumns {

	private static final String TAG = UserDao.class.getSimpleName();

	private SQLiteDatabase database;

	public UserDao(Context context) {
		database = MsgDB.getInstance(context).getDatabase();
		if (database == null) {
			Log.e(TAG, "init SQLiteDatabase failed ");
		}
	}

	/**
	 * 插入一条用户记录
	 */
	public long insert(User user) {
		// Stays -1 for a null user, or when SQLite rejects the row, as happens when the UserId
		// primary key already exists.
		long rowId = -1;
		if (user != null) {

			ContentValues values = new ContentValues();
			values.put(COL_USER_ID, user.UserId);
			values.put(COL_PERSON_NAME, user.PersonName);
			values.put(COL_USER_ROLE, user.UserRole);
			values.put(COL_AVATAR, user.Avatar);
			values.put(COL_AVATAR_CACHE, user.AvatarCache);

			rowId = database.insert(TABLE_NAME, null, values);
		}
		return rowId;
	}

	/**
	 * 根据用户ID查询
	 */
	public User findByUserId(String userId) {
		String selectSQL = String.format(Locale.US, "%s=?", COL_USER_ID);
		String[] selectionArgs = { String.valueOf(userId) };
		Cursor cursor = null;
		User user = null;
		try {
			cursor = database.query(TABLE_NAME, null, selectSQL, selectionArgs, null, null, null);
			if (cursor != null) {
				// UserId is the primary key, so at most one row matches. null is returned when
				// none does or when a SQLiteException is caught.
				while (cursor.moveToNext()) {
					user = new User();

					user.UserId = cursor.getString(IDX_USER_ID);
					user.PersonName = cursor.getString(IDX_PERSON_NAME);
					user.UserRole = cursor.getInt(IDX_USER_ROLE);
					user.Avatar = cursor.getString(IDX_AVATAR);
					user.AvatarCache = cursor.getString(IDX_AVATAR_CACHE);

				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * 根据用户ID修改用户表记录
	 */
	public int updateByUserId(String userId, User user) {
		// UserId is the match key and is not among the written columns, so it cannot be changed
		// here. user must not be null, and the result is the changed row count.
		String updateSQL = String.format("%s=?", COL_USER_ID);
		String[] whereArgs = { String.valueOf(userId) };

		ContentValues values = new ContentValues();
		values.put(COL_PERSON_NAME, user.PersonName);
		values.put(COL_USER_ROLE, user.UserRole);
		values.put(COL_AVATAR, user.Avatar);
		values.put(COL_AVATAR_CACHE, user.AvatarCache);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 删除全部用户表记录
	 */
	public int deleteAll() {
		// Removes every user row; the Message and MsgMetadata tables are left as they are.
		return database.delete(TABLE_NAME, null, null);
	}

}
