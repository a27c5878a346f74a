/*
 * Defines the credit table in one place: its name, each column's name and position, and the SQL
 * that creates or drops it. CreditDao reads rows by the INDEX positions, and MyDB runs the create
 * statement on a new database.
 */
package com.fenrevan.finaassistant.common.db;

/**
 * Column names, column indexes and DDL of the credit table.
 */
public interface CreditSchema {
	public static final String TABLE_NAME = "credit";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CREDIT_APPLICATION_ID = "creditapplicationid";
	public static final String COLUMN_ATTACHMENT_TYPE = "attachmenttype";
	public static final String COLUMN_ATTACHMENT_CLASS = "attachmentclass";
	public static final String COLUMN_FILE_PATH = "filepath";
	/**
	 * Stored as TEXT but parsed with Long.parseLong and summed by CreditDao, so it must hold a
	 * whole number.
	 */
	public static final String COLUMN_PHOTO_SIZE = "Photosize";
	/**
	 * Upload flag as text; CreditDao's size sum counts only rows where it is "0".
	 */
	public static final String COLUMN_IS_UPLOAD = "isupload";
	public static final String COLUMN_PHOTO_LONGITUDE = "PhotoLongitude";
	public static final String COLUMN_PHOTO_LATITUDE = "PhotoLatitude";
	public static final String COLUMN_PHOTO_RADIUS = "PhotoRadius";
	public static final String COLUMN_PHOTO_ADDRESS = "PhotoAddress";
	public static final String COLUMN_PHOTO_TIME = "PhotoTime";
	public static final String COLUMN_PHOTO_MD5_HASH = "PhotoMd5Hash";
	public static final String COLUMN_CURRENT_USER_ID = "CurrentuserId";
	public static final String COLUMN_PHOTO_NAME = "PhotoName";
	public static final String COLUMN_APPLY_PRODUCT_NAME = "ApplyProductName";
	/**
	 * MyDB's upgrade sets this to "false" on rows that existed before the column was added.
	 */
	public static final String COLUMN_IS_ARCHIVES = "isArchives";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_CONTRACT_CONFIG_ID = "ContractConfigId";

	/**
	 * Positions follow the column order in SQL_CREATE_TABLE, id at 0 through ContractConfigId at
	 * 18, so they hold only for queries selecting all columns. MyDB's upgrade appends isArchives,
	 * message and ContractConfigId in this same order, so an upgraded table ends with the same
	 * positions; adding or moving a column means changing both.
	 */
	public static final int INDEX_ID = 0;
	public static final int INDEX_CREDIT_APPLICATION_ID = 1;
	public static final int INDEX_ATTACHMENT_TYPE = 2;
	public static final int INDEX_ATTACHMENT_CLASS = 3;
	public static final int INDEX_FILE_PATH = 4;
	public static final int INDEX_PHOTO_SIZE = 5;
	public static final int INDEX_IS_UPLOAD = 6;
	public static final int INDEX_PHOTO_LONGITUDE = 7;
	public static final int INDEX_PHOTO_LATITUDE = 8;
	public static final int INDEX_PHOTO_RADIUS = 9;
	public static final int INDEX_PHOTO_ADDRESS = 10;
	public static final int INDEX_PHOTO_TIME = 11;
	public static final int INDEX_PHOTO_MD5_HASH = 12;
	public static final int INDEX_CURRENT_USER_ID = 13;
	public static final int INDEX_PHOTO_NAME = 14;
	public static final int INDEX_APPLY_PRODUCT_NAME = 15;
	public static final int INDEX_IS_ARCHIVES = 16;
	public static final int INDEX_MESSAGE = 17;
	public static final int INDEX_CONTRACT_CONFIG_ID = 18;

	/**
	 * IF EXISTS lets the drop succeed when the table is absent.
	 */
	public static final String SQL_DROP_TABLE = String.format("DROP TABLE IF EXISTS %s;", TABLE_NAME);
	/**
	 * Every column but the autoincrement integer id is TEXT, so sizes, flags and coordinates are
	 * stored and bound as strings; IF NOT EXISTS makes running it again change nothing.
	 */
	public static final String SQL_CREATE_TABLE = new StringBuffer()
			.append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME)
			.append("(")
			.append(COLUMN_ID)
			.append(" integer primary key autoincrement,")
			.append(COLUMN_CREDIT_APPLICATION_ID)
			.append(" TEXT,")
			.append(COLUMN_ATTACHMENT_TYPE)
			.append(" TEXT,")
			.append(COLUMN_ATTACHMENT_CLASS).append(" TEXT,")
			.append(COLUMN_FILE_PATH).append(" TEXT,")
			.append(COLUMN_PHOTO_SIZE).append(" TEXT,")
			.append(COLUMN_IS_UPLOAD).append(" TEXT,")
			.append(COLUMN_PHOTO_LONGITUDE).append(" TEXT,")
			.append(COLUMN_PHOTO_LATITUDE).append(" TEXT,")
			.append(COLUMN_PHOTO_RADIUS).append(" TEXT,")
			.append(COLUMN_PHOTO_ADDRESS).append(" TEXT,")
			.append(COLUMN_PHOTO_TIME).append(" TEXT,")
			.append(COLUMN_PHOTO_MD5_HASH).append(" TEXT,")
			.append(COLUMN_CURRENT_USER_ID).append(" TEXT,")
			.append(COLUMN_PHOTO_NAME).append(" TEXT,")
			.append(COLUMN_APPLY_PRODUCT_NAME).append(" TEXT,")
			.append(COLUMN_IS_ARCHIVES).append(" TEXT,")
			.append(COLUMN_MESSAGE).append(" TEXT,")
			.append(COLUMN_CONTRACT_CONFIG_ID).append(" TEXT")
			.append(");").toString();

}
