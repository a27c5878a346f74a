/*
 * Names the User table, its five columns and their positions, and builds the CREATE TABLE
 * statement MsgDB runs on first creation.
 */
package com.fenrevan.finaassistant.common.db.message;

/**
 * 用户表字段
 */
public interface UserColumns {

    // Table Name                           TABLE_NAME
    String TABLE_NAME = "User";

    // Column                               COLUMN
    String COL_USER_ID = "UserId";

    String COL_PERSON_NAME = "PersonName";

    String COL_USER_ROLE = "UserRole";

    String COL_AVATAR = "Avatar";

    String COL_AVATAR_CACHE = "AvatarCache";

    // 此处应与上面的字段顺序对应
    // Idx                                  IDX
    int IDX_USER_ID = 0;

    int IDX_PERSON_NAME = 1;

    int IDX_USER_ROLE = 2;

    int IDX_AVATAR = 3;

    int IDX_AVATAR_CACHE = 4;

    /**
     * UserId is a text primary key rather than an autoincrement id, so each user id can appear in
     * only one row and a second insert of it fails.
     */
    String CREATE_TABLE_SQL = new StringBuffer().append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(")
            .append(COL_USER_ID).append(" VARCHAR PRIMARY KEY,")
            .append(COL_PERSON_NAME).append(" VARCHAR,")
            .append(COL_USER_ROLE).append(" INTEGER,")
            .append(COL_AVATAR).append(" VARCHAR,")
            .append(COL_AVATAR_CACHE).append(" VARCHAR").append(");").toString();

}
