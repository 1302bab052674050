/*
 * Stores orders that still need a status query in a local SQLite table. Each row holds cno,
 * channel, content type, content name and content id as text, plus an integer currency amount.
 * Each public method takes its connection from
 * DatabaseManager.getInstance().openQueryOrderDB(this) and returns it through closeQueryOrderDB()
 * before finishing. The three public data methods are synchronized on the instance, so calls on
 * one helper run one at a time. Exceptions are caught and printed; callers then get an empty list
 * or false.
 */
package com.rn.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rn.sdk.entity.QueryOrder;
import com.rn.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class QueryOrderDBHandler extends SQLiteOpenHelper {

    private static final String RN_QUERY_ORDER_DB_NAME = "rn_query_order_db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database rather than
     * onCreate, so the table is created only for a new database file.
     */
    private static final int RN_QUERY_ORDER_DB_VERSION = 1;

    private static final String RN_QUERY_ORDER_TABLE_NAME = "rn_query_order_table";

    private static final String COLUMN_NAME_CNO = "cno";
    private static final String COLUMN_NAME_CHANNEL = "channel";
    private static final String COLUMN_NAME_CONTENTTYPE = "contenttype";
    private static final String COLUMN_NAME_CONTENTNAME = "contentname";
    private static final String COLUMN_NAME_CONTENTID = "contentid";
    private static final String COLUMN_NAME_CURRENCYAMOUNT = "currencyamount";
    /**
     * Only currencyamount is INTEGER. No column is a key, so several rows can share a cno, and
     * deleteQueryOrder removes them together.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE "
                    + RN_QUERY_ORDER_TABLE_NAME + " ("
                    + COLUMN_NAME_CNO +  " TEXT,"
                    + COLUMN_NAME_CONTENTTYPE + " TEXT,"
                    + COLUMN_NAME_CONTENTNAME + " TEXT,"
                    + COLUMN_NAME_CONTENTID + " TEXT,"
                    + COLUMN_NAME_CURRENCYAMOUNT + " INTEGER,"
                    + COLUMN_NAME_CHANNEL + " TEXT)";

    public QueryOrderDBHandler(Context context) {
        super(context, RN_QUERY_ORDER_DB_NAME, null, RN_QUERY_ORDER_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("rn query order db onCreate() called");
        // Runs once, when DatabaseManager first opens a database file that does not exist yet.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("onUpgrade is called");
    }

    /**
     * Synchronized together with the insert and delete methods, so the upload loop and track()
     * cannot interleave their open and close calls on this helper.
     */
    public synchronized List<QueryOrder> getAllQueryOrders() {
        List<QueryOrder> queryOrders = new ArrayList<QueryOrder>();
        try {
            // The connection comes from DatabaseManager rather than straight from this helper;
            // each call here is paired with closeDB() below.
            SQLiteDatabase db = DatabaseManager.getInstance().openQueryOrderDB(this);
            if (db != null) {
                // Null selection arguments read every column of every row, with no filter or
                // ordering.
                Cursor cursor = db.query(RN_QUERY_ORDER_TABLE_NAME, null, null, null, null, null, null);
                // A null cursor or an empty table yields an empty list.
                while(cursor != null && cursor.moveToNext()) {
                    String cno = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CNO));
                    String channel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHANNEL));
                    String contentType = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTENTTYPE));
                    String contentName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTENTNAME));
                    String contentId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CONTENTID));
                    // The amount is read back with getInt to match the INTEGER column and the int
                    // field of QueryOrder.
                    int currencyAmount= cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CURRENCYAMOUNT));
                    queryOrders.add(new QueryOrder(cno, channel, contentType, contentName, contentId, currencyAmount));
                }
                this.close(cursor);
            }
            // Called whether or not a connection was returned, so each openQueryOrderDB call that
            // completes normally is matched by one close.
            closeDB();
        } catch (Exception e) {
            // Orders read before a failure are still returned.
            e.printStackTrace();
        }

        return queryOrders;
    }

    public synchronized boolean insertQueryOrder(QueryOrder queryOrder) {
        boolean result = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openQueryOrderDB(this);
            if (db != null) {
                String cno = queryOrder.getCno();
                String channel = queryOrder.getChannel();
                String contentType = queryOrder.getContentType();
                String contentName = queryOrder.getContentName();
                String contentId = queryOrder.getContentId();
                // Stored as an Integer through ContentValues, matching the INTEGER column.
                int currencyAmount = queryOrder.getCurrencyAmount();

                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_NAME_CNO, cno);
                contentValues.put(COLUMN_NAME_CHANNEL, channel);
                contentValues.put(COLUMN_NAME_CONTENTTYPE, contentType);
                contentValues.put(COLUMN_NAME_CONTENTNAME, contentName);
                contentValues.put(COLUMN_NAME_CONTENTID, contentId);
                contentValues.put(COLUMN_NAME_CURRENCYAMOUNT, currencyAmount);
                // insert returns -1 when the row could not be written and the new row id
                // otherwise.
                if (db.insert(RN_QUERY_ORDER_TABLE_NAME, null, contentValues) != -1L) {
                    result = true;
                } else {
                    result = false;
                }
            }
            // The result stays false when no connection was returned, so that case is logged as a
            // failed insert.
            if (result) {
                Logger.d("insert query order success");
            } else {
                Logger.d("insert query order failed");
            }
            closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public synchronized boolean deleteQueryOrder(QueryOrder queryOrder) {
        boolean result = false;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openQueryOrderDB(this);
            if (db != null) {
                String whereClause = COLUMN_NAME_CNO + " = ?";
                // The match is on cno alone; the other five values are ignored.
                String[] whereArgs = { queryOrder.getCno() };
                // delete returns the count of rows removed, so 0 means no row had this cno and the
                // method reports false.
                if (db.delete(RN_QUERY_ORDER_TABLE_NAME, whereClause, whereArgs) != 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result) {
                Logger.d("delete query order success");
            } else {
                Logger.d("delete query order failed");
            }
            closeDB();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Hands the connection back through DatabaseManager, pairing the openQueryOrderDB call made at
     * the start of each public method.
     */
    private void closeDB() {
        DatabaseManager.getInstance().closeQueryOrderDB();
    }

    private void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
