package com.fenrevan.finaassistant.common.db.message.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fenrevan.finaassistant.common.db.message.MsgDB;
import com.fenrevan.finaassistant.common.db.message.MsgMetadataColumns;
import com.fenrevan.finaassistant.common.db.message.model.MsgMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息会话(群组)表
 */
public class MsgMetadataDao implements MsgMetadataColumns {

	private static final String TAG = MsgMetadataDao.class.getSimpleName();

	private SQLiteDatabase database;

	public MsgMetadataDao(Context context) {
		database = MsgDB.getInstance(context).getDatabase();
		if (database == null) {
			Log.e(TAG, "init SQLiteDatabase failed ");
		}
	}

	/**
	 * 插入一条会话记录
	 */
	public long insert(MsgMetadata metadata) {
		long rowId = -1;
		if (metadata != null) {
			rowId = database.insert(TABLE_NAME, null, toValues(metadata));
		}
		return rowId;
	}

	/**
	 * 根据用户ID和群组ID查询
	 */
	public MsgMetadata findByUserAndGroup(String userId, String groupId) {
		String selectSQL = String.format(Locale.US, "%s=? and %s=?", COL_USER_ID, COL_GROUP_ID);
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(groupId) };
		List<MsgMetadata> list = query(selectSQL, selectionArgs);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 根据用户、群组ID修改会话记录(全部字段)
	 */
	public int updateGroupInfo(String userId, String groupId, MsgMetadata metadata) {
		String updateSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_GROUP_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(groupId) };
		return database.update(TABLE_NAME, toValues(metadata), updateSQL, whereArgs);
	}

	/**
	 * 修改会话的最近一条消息
	 */
	public int updateGroupMsgInfo(String msgId, String userId, String groupId, String content, String time) {
		String updateSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_GROUP_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(groupId) };

		ContentValues values = new ContentValues();
		values.put(COL_LASTED_MSG_ID, msgId);
		values.put(COL_LASTED_MSG_CONTENT, content);
		values.put(COL_LASTED_MSG_TIME, time);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 保存群组信息：已有记录则修改群组字段，否则插入
	 */
	public long saveGroupInfo(String userId, String groupId, String createTime, String groupName, String companyName,
			int approveStatus, int groupType) {
		MsgMetadata metadata = findByUserAndGroup(userId, groupId);
		if (metadata == null) {
			metadata = new MsgMetadata(userId, groupId, groupName, groupType, companyName, approveStatus, null,
					createTime, null, 0, createTime);
			return insert(metadata);
		}
		metadata.CreateTime = createTime;
		metadata.GroupName = groupName;
		metadata.CompanyName = companyName;
		metadata.ApproveStatus = approveStatus;
		metadata.GroupType = groupType;
		return updateGroupInfo(userId, groupId, metadata);
	}

	/**
	 * 修改已读状态：最近已读消息、已读时间和未读条数
	 */
	public int updateReadStatus(String userId, String groupId, String readMsgId, String readTime, int unreadCount) {
		String updateSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_GROUP_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(groupId) };

		ContentValues values = new ContentValues();
		values.put(COL_LASTED_READ_MSG_ID, readMsgId);
		values.put(COL_LASTED_READ_TIME, readTime);
		values.put(COL_UNREAD_MSG_COUNT, unreadCount);

		return database.update(TABLE_NAME, values, updateSQL, whereArgs);
	}

	/**
	 * 用户是否有未读消息
	 */
	public boolean hasUnread(String userId) {
		String sql = "select count(*) from " + TABLE_NAME + " where " + COL_USER_ID + "=? and " + COL_UNREAD_MSG_COUNT
				+ ">0";
		boolean result = false;
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(userId) });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				result = cursor.getInt(0) > 0;
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 全部会话，按最近消息时间倒序分页
	 */
	public List<MsgMetadata> listRecentByUser(String userId, int count, int skip) {
		return listByUser(userId, null, null, count, skip);
	}

	/**
	 * 已读会话，按最近消息时间倒序分页
	 */
	public List<MsgMetadata> listReadByUser(String userId, int count, int skip) {
		return listByUser(userId, COL_UNREAD_MSG_COUNT + "<=0", null, count, skip);
	}

	/**
	 * 未读会话，按最近消息时间倒序分页
	 */
	public List<MsgMetadata> listUnreadByUser(String userId, int count, int skip) {
		return listByUser(userId, COL_UNREAD_MSG_COUNT + ">0", null, count, skip);
	}

	/**
	 * 最近消息时间早于beforeTime的全部会话
	 */
	public List<MsgMetadata> listRecentBefore(String userId, String beforeTime, int count, int skip) {
		return listByUser(userId, null, beforeTime, count, skip);
	}

	/**
	 * 最近消息时间早于beforeTime的已读会话
	 */
	public List<MsgMetadata> listReadBefore(String userId, String beforeTime, int count, int skip) {
		return listByUser(userId, COL_UNREAD_MSG_COUNT + "<=0", beforeTime, count, skip);
	}

	/**
	 * 最近消息时间早于beforeTime的未读会话
	 */
	public List<MsgMetadata> listUnreadBefore(String userId, String beforeTime, int count, int skip) {
		return listByUser(userId, COL_UNREAD_MSG_COUNT + ">0", beforeTime, count, skip);
	}

	/**
	 * 用户某一类型的全部群组ID
	 */
	public List<String> getGroupIds(String userId, int groupType) {
		String selectSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_GROUP_TYPE);
		String[] selectionArgs = { String.valueOf(userId), String.valueOf(groupType) };
		List<String> groupIds = new ArrayList<String>();
		for (MsgMetadata metadata : query(selectSQL, selectionArgs)) {
			groupIds.add(metadata.GroupId);
		}
		return groupIds;
	}

	/**
	 * 根据用户、群组ID删除会话
	 */
	public int deleteGroup(String userId, String groupId) {
		String deleteSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_GROUP_ID);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(groupId) };
		return database.delete(TABLE_NAME, deleteSQL, whereArgs);
	}

	/**
	 * 根据用户和群组类型删除会话
	 */
	public int deleteByGroupType(String userId, int groupType) {
		String deleteSQL = String.format("%s=? AND %s=?", COL_USER_ID, COL_GROUP_TYPE);
		String[] whereArgs = { String.valueOf(userId), String.valueOf(groupType) };
		return database.delete(TABLE_NAME, deleteSQL, whereArgs);
	}

	/**
	 * 删除全部会话记录
	 */
	public int clearGroups() {
		return database.delete(TABLE_NAME, null, null);
	}

	private List<MsgMetadata> listByUser(String userId, String condition, String beforeTime, int count, int skip) {
		List<String> args = new ArrayList<String>();
		StringBuilder selectSQL = new StringBuilder(COL_USER_ID).append("=?");
		args.add(String.valueOf(userId));
		if (condition != null) {
			selectSQL.append(" AND ").append(condition);
		}
		if (beforeTime != null) {
			selectSQL.append(" AND ").append(COL_LASTED_MSG_TIME).append("<?");
			args.add(beforeTime);
		}
		selectSQL.append(" ORDER BY ").append(COL_LASTED_MSG_TIME).append(" DESC LIMIT ? OFFSET ?");
		args.add(String.valueOf(count));
		args.add(String.valueOf(skip));
		return query(selectSQL.toString(), args.toArray(new String[args.size()]));
	}

	private List<MsgMetadata> query(String selection, String[] selectionArgs) {
		List<MsgMetadata> list = new ArrayList<MsgMetadata>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + selection, selectionArgs);
			while (cursor != null && cursor.moveToNext()) {
				MsgMetadata metadata = new MsgMetadata();
				metadata.MsgMetadataId = cursor.getInt(IDX_MSG_METADATA_ID);
				metadata.UserId = cursor.getString(IDX_USER_ID);
				metadata.GroupId = cursor.getString(IDX_GROUP_ID);
				metadata.GroupName = cursor.getString(IDX_GROUP_NAME);
				metadata.Avatar = cursor.getString(IDX_AVATAR);
				metadata.AvatarCache = cursor.getString(IDX_AVATAR_CACHE);
				metadata.GroupType = cursor.getInt(IDX_GROUP_TYPE);
				metadata.CompanyName = cursor.getString(IDX_COMPANY_NAME);
				metadata.ApproveStatus = cursor.getInt(IDX_APPROVE_STATUS);
				metadata.LastedReadMsgId = cursor.getString(IDX_LASTED_READ_MSG_ID);
				metadata.LastedReadTime = cursor.getString(IDX_LASTED_READ_TIME);
				metadata.LastedMsgId = cursor.getString(IDX_LASTED_MSG_ID);
				metadata.LastedMsgSenderName = cursor.getString(IDX_LASTED_MSG_SENDER_NAME);
				metadata.LastedMsgTime = cursor.getString(IDX_LASTED_MSG_TIME);
				metadata.LastedMsgContent = cursor.getString(IDX_LASTED_MSG_CONTENT);
				metadata.UnReadMsgCount = cursor.getInt(IDX_UNREAD_MSG_COUNT);
				metadata.CreateTime = cursor.getString(IDX_CREATE_TIME);
				list.add(metadata);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private ContentValues toValues(MsgMetadata metadata) {
		ContentValues values = new ContentValues();
		values.put(COL_USER_ID, metadata.UserId);
		values.put(COL_GROUP_ID, metadata.GroupId);
		values.put(COL_GROUP_NAME, metadata.GroupName);
		values.put(COL_AVATAR, metadata.Avatar);
		values.put(COL_AVATAR_CACHE, metadata.AvatarCache);
		values.put(COL_GROUP_TYPE, metadata.GroupType);
		values.put(COL_COMPANY_NAME, metadata.CompanyName);
		values.put(COL_APPROVE_STATUS, metadata.ApproveStatus);
		values.put(COL_LASTED_READ_MSG_ID, metadata.LastedReadMsgId);
		values.put(COL_LASTED_READ_TIME, metadata.LastedReadTime);
		values.put(COL_LASTED_MSG_ID, metadata.LastedMsgId);
		values.put(COL_LASTED_MSG_SENDER_NAME, metadata.LastedMsgSenderName);
		values.put(COL_LASTED_MSG_TIME, metadata.LastedMsgTime);
		values.put(COL_LASTED_MSG_CONTENT, metadata.LastedMsgContent);
		values.put(COL_UNREAD_MSG_COUNT, metadata.UnReadMsgCount);
		values.put(COL_CREATE_TIME, metadata.CreateTime);
		return values;
	}
}
