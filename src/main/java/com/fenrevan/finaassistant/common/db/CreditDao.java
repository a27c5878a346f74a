/*
 * Stores and reads photo attachment records in the credit table of the shared database that MyDB
 * opens, using the column names and positions from CreditSchema. Callers insert a Credit per
 * photo, then query by application, attachment type and class, upload flag, archive flag, user or
 * contract configuration, and the reads map rows into Credit or UploadPhoto objects. Some reads
 * delete rows whose photo file no longer exists on disk, so a listing can shrink the table. Upload
 * state lives in isupload as text: listings and the size sum select rows by it, and
 * updateUploadState changes it one row at a time.
 */
package com.fenrevan.finaassistant.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.fenrevan.finaassistant.entity.Credit;
import com.fenrevan.finaassistant.entity.UploadPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements CreditSchema to use its table, column and index constants unqualified.
 */
public class CreditDao implements CreditSchema {
    private static final String TAG = CreditDao.class.getSimpleName();

     /**
      * The one handle from MyDB, shared with its other users; this class never closes it.
      */
     private SQLiteDatabase database;


    /**
     * Takes the database once; if MyDB could not open it, the failure is only logged and the field
     * stays null.
     */
    public CreditDao(Context context) {
        database = MyDB.getInstance(context).getDatabase();
        if (database == null)
            Log.e(TAG,"init SQLiteDatabase failed ");
    }

    /**
     * Copies the Credit fields into a new row and returns the new row id, or -1 for a null entity;
     * SQLiteDatabase.insert also returns -1 when the insert fails. entity.id is not written, so
     * the id column autoincrements.
     */
    public long insert(Credit entity) {
        long result = -1;
        if (entity == null)
            return result;
        ContentValues values = new ContentValues();
        values.put(COLUMN_CREDIT_APPLICATION_ID, entity.creditapplicationid);
        values.put(COLUMN_ATTACHMENT_TYPE, entity.attachmenttype);
        values.put(COLUMN_ATTACHMENT_CLASS, entity.attachmentclass);
        values.put(COLUMN_APPLY_PRODUCT_NAME, entity.ApplyProductName);
        values.put(COLUMN_PHOTO_NAME, entity.PhotoName);
        values.put(COLUMN_FILE_PATH, entity.filePath);
        values.put(COLUMN_PHOTO_SIZE, entity.Photosize);
        values.put(COLUMN_IS_UPLOAD, entity.isuploaded);
        values.put(COLUMN_CURRENT_USER_ID, entity.CurrentuserId);
        values.put(COLUMN_PHOTO_LATITUDE, entity.PhotoLatitude);
        values.put(COLUMN_PHOTO_LONGITUDE, entity.PhotoLongitude);
        values.put(COLUMN_PHOTO_RADIUS, entity.PhotoRadius);
        values.put(COLUMN_PHOTO_ADDRESS, entity.PhotoAddress);
        values.put(COLUMN_PHOTO_MD5_HASH, entity.PhotoMd5Hash);
        values.put(COLUMN_PHOTO_TIME, entity.PhotoTime);
        values.put(COLUMN_PHOTO_ADDRESS, entity.PhotoAddress);
        values.put(COLUMN_IS_ARCHIVES, entity.isArchives);
        values.put(COLUMN_CONTRACT_CONFIG_ID, entity.contractConfigId);
        result = database.insert(TABLE_NAME, null, values);
        return result;
    }

    /**
     * Deletes rows matching all six columns at once; only column names are formatted into the SQL,
     * and the values are bound through the execSQL arguments. The caller is not told how many rows
     * went.
     */
    public void deleteByKeys(String creditApplicationId,
                             String attachmentType, String attachmentClass,
                             String filePath, String isUpload,
                             String currentUserId) {
        String fmt = "delete from %s where %s=? and %s=? and %s=? and %s=? and %s=? and %s=?";
        String sql = String.format(fmt, TABLE_NAME, COLUMN_CREDIT_APPLICATION_ID, COLUMN_ATTACHMENT_TYPE,
                COLUMN_ATTACHMENT_CLASS, COLUMN_FILE_PATH, COLUMN_IS_UPLOAD, COLUMN_CURRENT_USER_ID);
        this.database.execSQL(sql, new Object[]{creditApplicationId, attachmentType, attachmentClass, filePath, isUpload, currentUserId});
    }

    /**
     * Counts rows matching application id, type, class and upload flag by running a full query and
     * reading the cursor's row count. String.valueOf turns a null argument into the text "null",
     * so such a call matches only rows holding that text. Any exception is printed and gives 0.
     */
    public int countByKeys(String creditApplicationId,
                           String attachmentType, String attachmentClass,
                           String isUpload) {
        int result = 0;
        Cursor cursor = null;
        String fmt = "%s=? and %s=? and %s=?  and %s=?";
        String whereClause = String.format(Locale.US, fmt,
                COLUMN_CREDIT_APPLICATION_ID,
                COLUMN_ATTACHMENT_TYPE,
                COLUMN_ATTACHMENT_CLASS,
                COLUMN_IS_UPLOAD);
        String[] whereArgs = new String[]{String.valueOf(creditApplicationId), String.valueOf(attachmentType),
                String.valueOf(attachmentClass), String.valueOf(isUpload)};
        try {
            cursor = database.query(TABLE_NAME, null, whereClause, whereArgs, null, null, null);
            result = cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when the query throws.
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return result;
    }

    /**
     * Lists one user's rows with the given upload flag as UploadPhoto objects, reading columns by
     * CreditSchema position, which holds because the query selects all columns in table order.
     * RawFileName is the file's name on disk, not the stored PhotoName.
     */
    public List<UploadPhoto> listUploadPhotos(String upload, String currentUser) {
        Cursor cursor = null;
        List<UploadPhoto> uploadPhotos = new ArrayList<>();
        String fmt = "%s=? and %s=?";
        String where = String.format(Locale.US, fmt,
                COLUMN_IS_UPLOAD,
                COLUMN_CURRENT_USER_ID);
        String[] whereArgs = new String[]{String.valueOf(upload), String.valueOf(currentUser)};
        try {
            cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadPhoto photo = new UploadPhoto();
                    photo.id = cursor.getInt(INDEX_ID);
                    photo.photoPath = cursor.getString(INDEX_FILE_PATH);
                    File file = new File(photo.photoPath);
                    // rows whose photo file is gone are removed
                    if (!file.exists()) {
                        // The delete runs on the same database while this cursor is still open,
                        // and the skipped row never reaches the list.
                        deleteById(photo.id);
                        continue;
                    }
                    photo.RawFileName = file.getName();
                    photo.creditapplyid = cursor.getString(INDEX_CREDIT_APPLICATION_ID);
                    photo.attachmenttype = cursor.getString(INDEX_ATTACHMENT_TYPE);
                    photo.attachmentclass = cursor.getString(INDEX_ATTACHMENT_CLASS);
                    photo.PhotoTime = cursor.getString(INDEX_PHOTO_TIME);
                    photo.PhotoLongitude = cursor.getString(INDEX_PHOTO_LONGITUDE);
                    photo.PhotoLatitude = cursor.getString(INDEX_PHOTO_LATITUDE);
                    photo.PhotoRadius = cursor.getString(INDEX_PHOTO_RADIUS);
                    photo.PhotoAddress = cursor.getString(INDEX_PHOTO_ADDRESS);
                    // Photo size is stored as text; a value that is not a whole number throws
                    // NumberFormatException, which the SQLiteException catch below does not take,
                    // so it leaves the method.
                    photo.PhotoBytes = Long.parseLong(cursor.getString(INDEX_PHOTO_SIZE));
                    photo.PhotoMd5Hash = cursor.getString(INDEX_PHOTO_MD5_HASH);
                    photo.isArchives = cursor.getString(INDEX_IS_ARCHIVES);
                    photo.contractConfigId = cursor.getString(INDEX_CONTRACT_CONFIG_ID);
                    uploadPhotos.add(photo);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return uploadPhotos;
    }

    /**
     * Pages the same listing as listUploadPhotos: start is the number of rows skipped and count
     * the page size, so start 20 with count 10 gives the 21st to 30th rows in the order SQLite
     * returns them. It does not check files, takes RawFileName from the stored PhotoName, and
     * leaves isArchives and contractConfigId unset.
     */
    public List<UploadPhoto> listUploadPhotosPage(String upload, String currentUser, int start, int count) {
        Cursor cursor = null;
        List<UploadPhoto> uploadPhotos = new ArrayList<>();
        // The limit is folded into the where text, so the statement query builds ends with "limit
        // start,count" after the two bound conditions; start and count are formatted in as ints,
        // not bound.
        String fmt = "%s=? and %s=? limit %s,%s";
        String where = String.format(Locale.US, fmt,
                COLUMN_IS_UPLOAD,
                COLUMN_CURRENT_USER_ID,
                start, count);
        String[] whereArgs = new String[]{String.valueOf(upload), String.valueOf(currentUser)};
        try {
            cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadPhoto photo = new UploadPhoto();
                    photo.id = cursor.getInt(INDEX_ID);
                    photo.photoPath = cursor.getString(INDEX_FILE_PATH);
                    photo.RawFileName = cursor.getString(INDEX_PHOTO_NAME);
                    photo.creditapplyid = cursor.getString(INDEX_CREDIT_APPLICATION_ID);
                    photo.attachmenttype = cursor.getString(INDEX_ATTACHMENT_TYPE);
                    photo.attachmentclass = cursor.getString(INDEX_ATTACHMENT_CLASS);
                    photo.PhotoTime = cursor.getString(INDEX_PHOTO_TIME);
                    photo.PhotoLongitude = cursor.getString(INDEX_PHOTO_LONGITUDE);
                    photo.PhotoLatitude = cursor.getString(INDEX_PHOTO_LATITUDE);
                    photo.PhotoRadius = cursor.getString(INDEX_PHOTO_RADIUS);
                    photo.PhotoAddress = cursor.getString(INDEX_PHOTO_ADDRESS);
                    photo.PhotoBytes = Long.parseLong(cursor.getString(INDEX_PHOTO_SIZE));
                    photo.PhotoMd5Hash = cursor.getString(INDEX_PHOTO_MD5_HASH);
                    uploadPhotos.add(photo);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return uploadPhotos;
    }

    /**
     * Deletes one row by primary key and returns the number removed, 0 or 1. A negative id returns
     * 0 without touching the database, and exceptions are swallowed, so a failure also reads as 0.
     */
    public int deleteById(long id) {
        int result = 0;
        if (id < 0)
            return result;
        String whereClause = String.format("%s=?", COLUMN_ID);
        String[] whereArgs = new String[]{String.valueOf(id)};
        try {
            result = database.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Removes each row whose isupload equals the given number as text, for example 1 matches rows
     * storing "1"; a negative state deletes nothing. Returns the count deleted, or 0 on error.
     */
    public int deleteByUploadState(int uploadState) {
        int result = 0;
        if (uploadState < 0)
            return result;
        String whereClause = String.format("%s=?", COLUMN_IS_UPLOAD);
        String[] whereArgs = new String[]{String.valueOf(uploadState)};
        try {
            result = database.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sets the upload flag of one row and returns the rows changed; a negative id and an exception
     * both give 0.
     */
    public int updateUploadState(long id, String upload) {
        int result = 0;
        if (id < 0)
            return result;
        String whereClause = String.format("%s=?", COLUMN_ID);
        String[] whereArgs = new String[]{String.valueOf(id)};
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_IS_UPLOAD, upload);
        try {
            result = database.update(TABLE_NAME, cv, whereClause, whereArgs);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns Credits for one application, type, class, upload flag, archive flag and user,
     * filling only id, path, name, time, application id, latitude, longitude, size and address.
     * select * keeps the table's column order, so the INDEX constants apply. Rows whose file is
     * missing are deleted instead of returned.
     */
    public List<Credit> queryCredits(String creditApplicationId,
                                     String attachmentType, String attachmentClass,
                                     String upload, String isArchives, String currentUserId) {
        List<Credit> list = new ArrayList<>();
        String sql = "select * from credit "
                + "where creditapplicationid=? and attachmenttype=? and attachmentclass=? and isupload=? and isArchives=? and CurrentuserId=?";
        // rawQuery runs before the try, so an SQL error raised here reaches the caller instead of
        // being printed.
        Cursor cursor = database.rawQuery(sql,
                new String[]{creditApplicationId, attachmentType, attachmentClass, upload, isArchives, currentUserId});

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(INDEX_ID);
                    String path = cursor.getString(INDEX_FILE_PATH);
                    File f = new File(path);
                    boolean exists = f.exists();
                    if (exists) {
                        Credit credit = new Credit();
                        credit.id = id;
                        credit.filePath = path;
                        credit.PhotoName = cursor.getString(INDEX_PHOTO_NAME);
                        credit.PhotoTime = cursor.getString(INDEX_PHOTO_TIME);
                        credit.creditapplicationid = cursor.getString(INDEX_CREDIT_APPLICATION_ID);
                        credit.PhotoLatitude = cursor.getString(INDEX_PHOTO_LATITUDE);
                        credit.PhotoLongitude = cursor.getString(INDEX_PHOTO_LONGITUDE);
                        credit.Photosize = cursor.getString(INDEX_PHOTO_SIZE);
                        credit.PhotoAddress = cursor.getString(INDEX_PHOTO_ADDRESS);
                        list.add(credit);
                    } else
                        deleteById(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return list;
    }

    /**
     * Writes back only the path, size and MD5 hash of the row found by credit.id; other fields in
     * the object are not saved. Returns the rows changed, or 0 for a negative id or on error.
     */
    public int updateCredit(Credit credit) {
        int result = 0;
        if (credit.id < 0)
            return result;
        String whereClause = String.format("%s=?", COLUMN_ID);
        String[] whereArgs = new String[]{String.valueOf(credit.id)};
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_FILE_PATH, credit.filePath);
        cv.put(COLUMN_PHOTO_SIZE, credit.Photosize);
        cv.put(COLUMN_PHOTO_MD5_HASH, credit.PhotoMd5Hash);
        try {
            result = database.update(TABLE_NAME, cv, whereClause, whereArgs);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Counts matching rows with count(*), which always yields exactly one row, so moving to the
     * first row and reading column 0 is enough. Errors are printed and give 0.
     */
    public int countArchivedPhotos(String creditApplicationId,
                                   String attachmentType, String attachmentClass,
                                   String isUpload, String isArchives) {
        int photoCount = 0;
        String sql = "select count(*) from credit "
                + "where creditapplicationid=? and attachmenttype=? and attachmentclass=? and isupload=? and isArchives=?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql,
                    new String[]{creditApplicationId, attachmentType, attachmentClass, isUpload, isArchives});
            if (cursor != null) {
                cursor.moveToFirst();
                photoCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return photoCount;
    }

    /**
     * Counts the same way as countArchivedPhotos, keyed by contract configuration instead of
     * archive flag and without a user filter.
     */
    public int countByContractConfig(String creditApplicationId,
                                     String contractConfigId,
                                     String attachmentType, String attachmentClass,
                                     String isUpload) {
        int photoCount = 0;
        String sql = "select count(*) from credit "
                + "where creditapplicationid=? and ContractConfigId=? and attachmenttype=? and attachmentclass=? and isupload=?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql,
                    new String[]{creditApplicationId, contractConfigId, attachmentType, attachmentClass, isUpload});
            if (cursor != null) {
                cursor.moveToFirst();
                photoCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return photoCount;
    }

    /**
     * Lists Credits for one application and contract configuration. The select names ten columns
     * in its own order, so positions differ from the INDEX constants and each column is looked up
     * by name. Missing files are neither checked nor deleted here.
     */
    public List<Credit> queryCreditsByContract(String creditApplicationId, String contractConfigId,
                                               String attachmentType, String attachmentClass, String upload) {
        List<Credit> list = new ArrayList<>();
        String sql = "select id,filepath,PhotoAddress,PhotoTime,PhotoLongitude,PhotoLatitude,PhotoRadius,attachmentclass,Photosize,PhotoName from credit where creditapplicationid=? "
                + "and ContractConfigId=? and attachmenttype=? and attachmentclass=? and isupload=?";
        Cursor cursor = database.rawQuery(sql,
                new String[]{creditApplicationId, contractConfigId, attachmentType,
                        attachmentClass, upload});

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("filepath"));
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    Credit credit = new Credit();
                    credit.id = id;
                    credit.filePath = path;
                    credit.PhotoName = cursor.getString(cursor.getColumnIndex("PhotoName"));
                    credit.PhotoAddress = cursor.getString(cursor.getColumnIndex("PhotoAddress"));
                    credit.PhotoTime = cursor.getString(cursor.getColumnIndex("PhotoTime"));
                    credit.PhotoLongitude = cursor.getString(cursor.getColumnIndex("PhotoLongitude"));
                    credit.PhotoLatitude = cursor.getString(cursor.getColumnIndex("PhotoLatitude"));
                    credit.PhotoRadius = cursor.getString(cursor.getColumnIndex("PhotoRadius"));
                    credit.attachmentclass = cursor.getString(cursor.getColumnIndex("attachmentclass"));
                    credit.Photosize = cursor.getString(cursor.getColumnIndex("Photosize"));
                    list.add(credit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return list;
    }

    /**
     * Finds one row by id for one user and returns it as an UploadPhoto, or null when no row
     * matches. The id is the primary key, so the loop sees at most one row.
     */
    public UploadPhoto getUploadPhoto(int uploadPhotoId, String userId) {
        Cursor cursor = null;
        UploadPhoto uploadPhoto = null;
        String fmt = "%s=? and %s=?";
        String where = String.format(Locale.US, fmt,
                COLUMN_ID,
                COLUMN_CURRENT_USER_ID);
        String[] whereArgs = new String[]{String.valueOf(uploadPhotoId), String.valueOf(userId)};
        try {
            cursor = database.query(TABLE_NAME, null, where, whereArgs, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    uploadPhoto = new UploadPhoto();
                    uploadPhoto.id = cursor.getInt(INDEX_ID);
                    uploadPhoto.photoPath = cursor.getString(INDEX_FILE_PATH);
                    uploadPhoto.RawFileName = new File(uploadPhoto.photoPath).getName();
                    uploadPhoto.creditapplyid = cursor.getString(INDEX_CREDIT_APPLICATION_ID);
                    uploadPhoto.attachmenttype = cursor.getString(INDEX_ATTACHMENT_TYPE);
                    uploadPhoto.attachmentclass = cursor.getString(INDEX_ATTACHMENT_CLASS);
                    uploadPhoto.PhotoTime = cursor.getString(INDEX_PHOTO_TIME);
                    uploadPhoto.PhotoLongitude = cursor.getString(INDEX_PHOTO_LONGITUDE);
                    uploadPhoto.PhotoLatitude = cursor.getString(INDEX_PHOTO_LATITUDE);
                    uploadPhoto.PhotoRadius = cursor.getString(INDEX_PHOTO_RADIUS);
                    uploadPhoto.PhotoAddress = cursor.getString(INDEX_PHOTO_ADDRESS);
                    uploadPhoto.PhotoBytes = Long.parseLong(cursor.getString(INDEX_PHOTO_SIZE));
                    uploadPhoto.PhotoMd5Hash = cursor.getString(INDEX_PHOTO_MD5_HASH);
                    uploadPhoto.isArchives = cursor.getString(INDEX_IS_ARCHIVES);
                    uploadPhoto.contractConfigId = cursor.getString(INDEX_CONTRACT_CONFIG_ID);
                }
            }
        } catch (SQLiteException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return uploadPhoto;
    }

    /**
     * Adds up Photosize over the user's rows whose isupload is "0", letting SQLite turn the text
     * sizes into numbers; the aggregate yields one row, read through its alias size. Errors are
     * printed and leave 0.
     */
    public long sumPhotoSize(String currentUseId) {
        long sum = 0;
        Cursor cursor = null;
        String sql = "select sum(Photosize) as size from credit where CurrentuserId=? and isupload=?";
        try {
            cursor = database.rawQuery(sql, new String[]{currentUseId, "0"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    sum = cursor.getLong(cursor.getColumnIndex("size"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            cursor = null;
        }
        return sum;
    }
}
