/*
 * Wrapper over one SQLiteOpenHelper that runs table-level SQL for the provider. The constructor
 * reads the database name from a properties file and builds the helper; both are static fields, so
 * a second instance replaces the helper all instances share. Each method gets the writable
 * database from the helper, and errors come back as values: insert and delete return -1 on a
 * constraint violation and update returns 0 on any exception.
 */
package com.telvedex.nycmarathon.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.utils.PropertiesUtil;

public class DataSource {

    private static String DATABASE_NAME;

    /**
     * Passed to the helper; raising it makes SqlHelper.onUpgrade run on the next open, which drops
     * and rebuilds most tables.
     */
    public static final int VERSION = 15;

    private static SqlHelper fSqlHelper;

    public DataSource(Context context) {
        DATABASE_NAME = PropertiesUtil.getProperty(context, "app.database.name");
        fSqlHelper = new SqlHelper(context, DATABASE_NAME, null, VERSION);
    }

    public Cursor query(Context context, String dataLocation,
            String[] projection, String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder, String limit) {

        SQLiteDatabase db = fSqlHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The table name from matchUri becomes the FROM clause as given.
        queryBuilder.setTables(dataLocation);
        return queryBuilder.query(db, projection, selection,
                selectionArgs, groupBy, having, sortOrder, limit);
    }

    public int delete(String dataLocation, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = fSqlHelper.getWritableDatabase();
        // Stays -1 only when the delete throws a constraint exception; otherwise it holds the
        // count of deleted rows.
        int result = -1;
        try {
            result = db.delete(dataLocation, selection, selectionArgs);
        } catch (SQLiteConstraintException e) {
            // constraint failure leaves the result at -1
        }
        return result;
    }

    /**
     * insertOrThrow raises an exception on failure; constraint violations, such as a duplicate
     * runLink, become -1, and other SQL errors reach the caller.
     */
    public Long insert(String toURI, Object model, ContentValues data) {
        SQLiteDatabase db = fSqlHelper.getWritableDatabase();
        Long result;
        try {
            result = db.insertOrThrow(toURI, null, data);
        } catch (SQLiteConstraintException e) {
            result = Long.valueOf("-1");
        }
        return result;
    }

    public void close() {
        SQLiteDatabase db = fSqlHelper.getWritableDatabase();
        db.close();
    }

    /**
     * SELECT * copies by column position, so both tables need the same number of columns in a
     * compatible order; the names go straight into the SQL.
     */
    public void copyTableContents(String from, String to) {
        SQLiteDatabase db = fSqlHelper.getWritableDatabase();
        String copyRows = "INSERT INTO " + to + " SELECT * FROM " + from;
        db.execSQL(copyRows);
    }

    public int update(String dataLocation, ContentValues data, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = fSqlHelper.getWritableDatabase();
        int numberOfRowsAffected = 0;
        try {
            numberOfRowsAffected = db.update(dataLocation, data, selection, selectionArgs);
        } catch (Exception e) {
            // Any failure is logged and the count stays 0, which callers cannot tell from an
            // update that matched no rows.
            ApplicoLogger.e(TAG, e);
        }
        return numberOfRowsAffected;
    }

    private static final String TAG = DataSource.class.getSimpleName();

}
