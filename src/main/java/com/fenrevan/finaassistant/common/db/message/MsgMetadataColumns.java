/*
 * Names the MsgMetadata table, its seventeen columns and their zero-based positions, and builds
 * its CREATE TABLE statement. MsgDB runs that statement alongside the User and Message tables when
 * the database is first created. Each row is keyed by an autoincrement id and carries a user id
 * and a group id. It also holds text and integer fields for group details, the latest read
 * message, the latest message and an unread count.
 */
package com.fenrevan.finaassistant.common.db.message;

/**
 * 消息Metadata表字段
 */
public interface MsgMetadataColumns {

    // Table Name                           TABLE_NAME
    String TABLE_NAME = "MsgMetadata";

    // Column                               COLUMN
    String COL_MSG_METADATA_ID = "MsgMetadataId";

    String COL_USER_ID = "UserId";

    String COL_GROUP_ID = "GroupId";

    String COL_GROUP_NAME = "GroupName";

    String COL_AVATAR = "Avatar";

    String COL_AVATAR_CACHE = "AvatarCache";

    String COL_GROUP_TYPE = "GroupType";

    String COL_COMPANY_NAME = "CompanyName";

    String COL_APPROVE_STATUS = "ApproveStatus";

    String COL_LASTED_READ_MSG_ID = "LastedReadMsgId";

    /**
     * Times in this table are VARCHAR, so any ordering or comparison on them is done as text.
     */
    String COL_LASTED_READ_TIME = "LastedReadTime";

    String COL_LASTED_MSG_ID = "LastedMsgId";

    String COL_LASTED_MSG_SENDER_NAME = "LastedMsgSenderName";

    String COL_LASTED_MSG_TIME = "LastedMsgTime";

    String COL_LASTED_MSG_CONTENT = "LastedMsgContent";

    /**
     * Stored as INTEGER, unlike the neighbouring time and id columns, which are text.
     */
    String COL_UNREAD_MSG_COUNT = "UnReadMsgCount";

    String COL_CREATE_TIME = "CreateTime";

    // 此处应与上面的字段顺序对应
    // Idx                                  IDX
    int IDX_MSG_METADATA_ID = 0;

    int IDX_USER_ID = 1;

    int IDX_GROUP_ID = 2;

    int IDX_GROUP_NAME = 3;

    int IDX_AVATAR = 4;

    int IDX_AVATAR_CACHE = 5;

    int IDX_GROUP_TYPE = 6;

    int IDX_COMPANY_NAME = 7;

    int IDX_APPROVE_STATUS = 8;

    int IDX_LASTED_READ_MSG_ID = 9;

    int IDX_LASTED_READ_TIME = 10;

    int IDX_LASTED_MSG_ID = 11;

    int IDX_LASTED_MSG_SENDER_NAME = 12;

    int IDX_LASTED_MSG_TIME = 13;

    int IDX_LASTED_MSG_CONTENT = 14;

    int IDX_UNREAD_MSG_COUNT = 15;

    int IDX_CREATE_TIME = 16;

    /**
     * Declares columns in the same order as the IDX constants, 0 for MsgMetadataId through 16 for
     * CreateTime, so a cursor over all columns can be read by position. GroupType, ApproveStatus
     * and UnReadMsgCount are INTEGER, the id autoincrements, and all other columns are text.
     */
    String CREATE_TABLE_SQL = new StringBuffer().append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
            .append(COL_MSG_METADATA_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(COL_USER_ID).append(" VARCHAR,")
            .append(COL_GROUP_ID).append(" VARCHAR,")
            .append(COL_GROUP_NAME).append(" VARCHAR,")
            .append(COL_AVATAR).append(" VARCHAR,")
            .append(COL_AVATAR_CACHE).append(" VARCHAR,")
            .append(COL_GROUP_TYPE).append(" INTEGER,")
            .append(COL_COMPANY_NAME).append(" VARCHAR,")
            .append(COL_APPROVE_STATUS).append(" INTEGER,")
            .append(COL_LASTED_READ_MSG_ID).append(" VARCHAR,")
            .append(COL_LASTED_READ_TIME).append(" VARCHAR,")
            .append(COL_LASTED_MSG_ID).append(" VARCHAR,")
            .append(COL_LASTED_MSG_SENDER_NAME).append(" VARCHAR,")
            .append(COL_LASTED_MSG_TIME).append(" VARCHAR,")
            .append(COL_LASTED_MSG_CONTENT).append(" VARCHAR,")
            .append(COL_UNREAD_MSG_COUNT).append(" INTEGER,")
            .append(COL_CREATE_TIME).append(" VARCHAR").append(");").toString();

}
