/*
 * Names the Message table, its ten columns and their zero-based positions, and builds the CREATE
 * TABLE statement that MsgDB runs when the database is first created. The DAO reads rows by these
 * positions, so each IDX value must equal the column's place in CREATE_TABLE_SQL.
 */
package com.fenrevan.finaassistant.common.db.message;

/**
 * 消息表字段
 */
public interface MessageColumns {

    // Table Name                  TABLE_NAME
    String TABLE_NAME = "Message";

    // Column                      COLUMN
    String COL_USER_MESSAGE_ID = "UserMessageId";

    String COL_USER_ID = "UserId";

    String COL_FROM_ID = "fromId";

    String COL_MESSAGE_ID = "MessageId";

    String COL_GROUP_ID = "GroupId";

    String COL_MSG_CONTENT = "MsgContent";

    String COL_CREATE_TIME = "CreateTime";

    String COL_CLIENT_MSG_ID = "ClientMsgId";

    String COL_TYPE = "Type";

    String COL_STATUS = "Status";

    // Idx                         IDX
    int IDX_USER_MESSAGE_ID = 0;

    int IDX_USER_ID = 1;

    int IDX_FROM_ID = 2;

    int IDX_MESSAGE_ID = 3;

    int IDX_GROUP_ID = 4;

    int IDX_MSG_CONTENT = 5;

    int IDX_CREATE_TIME = 6;

    int IDX_CLIENT_MSG_ID = 7;

    int IDX_TYPE = 8;

    int IDX_STATUS = 9;

    /**
     * UserMessageId is an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it on insert. Type
     * and Status are the only other INTEGER columns and the rest are text. IF NOT EXISTS makes a
     * repeated run harmless.
     */
    String CREATE_TABLE_SQL = new StringBuffer().append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
            .append(COL_USER_MESSAGE_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
            .append(COL_USER_ID).append(" VARCHAR,")
            .append(COL_FROM_ID).append(" VARCHAR,")
            .append(COL_MESSAGE_ID).append(" VARCHAR,")
            .append(COL_GROUP_ID).append(" VARCHAR,")
            .append(COL_MSG_CONTENT).append(" VARCHAR,")
            .append(COL_CREATE_TIME).append(" VARCHAR,")
            .append(COL_CLIENT_MSG_ID).append(" VARCHAR,")
            .append(COL_TYPE).append(" INTEGER,")
            .append(COL_STATUS).append(" INTEGER").append(");").toString();

}
