/*
 * Keeps one process-wide handle to the SQLite database behind a synchronized getInstance, opened
 * through an SQLiteOpenHelper that creates the credit table on first use and adds columns when an
 * older version is upgraded. Callers such as CreditDao take the handle from getDatabase, which
 * reopens it when it is null or closed.
 */
package com.fenrevan.finaassistant.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库数据操作类的基础。
 */
public class MyDB {
    private static Context appContext;
    /**
     * 实际内部的数据库对象
     */
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private static final String TAG = MyDB.class.getSimpleName();

    /**
     * 数据库版本
     */
    private static final int DB_VERSION = 3;

    /**
     * 数据库名称
     */
    private static final String DB_NAME = "rongyu";

    private static MyDB instance;

    /**
     * 得到实例
     */
    public static synchronized MyDB getInstance(Context context) {
        // Later calls return the first instance and ignore their context.
        if (instance == null) {
            instance = new MyDB(context);
        }
        return instance;
    }

    /**
     * A failure to open is only logged. database then stays null and getDatabase tries to open it again.
     */
    private MyDB(Context context) {
        appContext = context;
        try {
            // Both fields are still null in a new object, so both are created here.
            if (helper == null)
                helper = new DatabaseHelper(context);
            if (database == null)
                database = helper.getWritableDatabase();
        } catch (SQLiteException sqlEx) {
            Log.w(TAG, "GetWritableDatabase error.\n info=" + sqlEx.getMessage());
        }

    }

    /**
     * Reopens through the helper when the handle is missing or closed, for example after closeAll;
     * if that fails it logs and returns null or the closed handle.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen())
        {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLiteException sqlEx) {
                Log.w(TAG, "GetWritableDatabase error.\n info=" + sqlEx.getMessage());
            }
        }
        return database;
    }


    /**
     * Closes the database, then the helper; a later getDatabase sees the closed handle and opens a
     * fresh one.
     */
    public void closeAll() {
        if (database != null)
            database.close();
        helper.close();
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i(TAG, "---DB close!");
        closeAll();
        super.finalize();
    }

    public void release() {
    }

    /**
     * 内部辅助类只用于数据库的更新
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Synchronized so threads opening at the same time pass through the helper one at a time.
         */
        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }


        // 数据库第一次被创建时onCreate会被调用,创建数据库表
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CreditSchema.SQL_CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // each step falls through to the later ones
            switch (oldVersion + 1) {
                // From version 1: add isArchives and message, mark every existing row's isArchives
                // "false", then fall into case 3; from version 2 only ContractConfigId is added.
                case 2:
                    db.execSQL("ALTER TABLE credit"+ " ADD COLUMN "+ CreditSchema.COLUMN_IS_ARCHIVES);
                    db.execSQL("ALTER TABLE credit"+ " ADD COLUMN "+ CreditSchema.COLUMN_MESSAGE);
                    //初始化原有照以相对于
                    ContentValues value = new ContentValues();
                    value.put(CreditSchema.COLUMN_IS_ARCHIVES, "false");
                    db.update(CreditSchema.TABLE_NAME, value, null, null);
                    //后续更新升级
                case 3:
                    db.execSQL("ALTER TABLE credit"+ " ADD COLUMN "+ CreditSchema.COLUMN_CONTRACT_CONFIG_ID);
                    break;
                default:
                    break;
            }
        }
    }
}
