/*
 * Keeps pay orders in a local SQLite table until they can be reported. Each row holds three text
 * values: receipt data, cno and channel. The public read, insert and delete methods each open the
 * database themselves and close it before returning. Any exception is caught and printed, so
 * callers get an empty list or false instead of an error.
 */
package com.rn.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rn.sdk.entity.PayOrder;
import com.rn.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PayOrderDBHandler extends SQLiteOpenHelper {

    private static final String RN_ORDER_DB_NAME = "rn_order_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database instead of
     * onCreate, so the table below is built only when the database file is new.
     */
    private static final int RN_ORDER_DB_VERSION = 1;

    private static final String RN_ORDER_TABLE_NAME = "rn_order_table";
    private static final String COLUMN_NAME_RECEIPTDATA = "receiptdata";
    private static final String COLUMN_NAME_CNO = "cno";
    private static final String COLUMN_NAME_CHANNEL = "channel";
    /**
     * No column is a key or unique, so the same cno can be stored in several rows; deletePayOrder
     * then removes all of them at once.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE "
                    + RN_ORDER_TABLE_NAME + " ("
                    + COLUMN_NAME_RECEIPTDATA + " TEXT,"
                    + COLUMN_NAME_CNO +  " TEXT,"
                    + COLUMN_NAME_CHANNEL + " TEXT)";

    public PayOrderDBHandler(Context context) {
        super(context, RN_ORDER_DB_NAME, null, RN_ORDER_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("rn order db onCreate() called");
        // Runs once, when the first getReadableDatabase or getWritableDatabase call finds no
        // database file, so the table exists before any query touches it.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d("onUpgrade is called");
    }

    public List<PayOrder> getAllPayOrders() {
        List<PayOrder> payOrders = new ArrayList<PayOrder>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null) {
                // Passing null for every selection argument reads every column of every row, with
                // no filter or ordering.
                Cursor cursor = db.query(RN_ORDER_TABLE_NAME, null, null, null, null, null, null);
                // A null cursor or an empty table ends the loop at once, and the method returns an
                // empty list.
                while(cursor != null && cursor.moveToNext()) {
                    // Columns are looked up by name, so the order in which CREATE TABLE lists them
                    // does not matter here.
                    String receiptdata = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RECEIPTDATA));
                    String cno = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CNO));
                    String channel = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHANNEL));
                    payOrders.add(new PayOrder(receiptdata, cno, channel));
                }
                this.close(cursor);
            }
            // Each call opens and closes its own connection, so no connection stays open between
            // calls.
            this.close(db);
        } catch (Exception e) {
            // If a row fails partway through, the orders read before the failure are still
            // returned.
            e.printStackTrace();
        }

        return payOrders;
    }

    public boolean insertPayOrder(PayOrder payOrder) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                String receiptdata = payOrder.getReceiptdata();
                String cno = payOrder.getCno();
                String channel = payOrder.getChannel();

                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_NAME_RECEIPTDATA, receiptdata);
                contentValues.put(COLUMN_NAME_CNO, cno);
                contentValues.put(COLUMN_NAME_CHANNEL, channel);
                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // written; only -1 counts as failure.
                if (db.insert(RN_ORDER_TABLE_NAME, null, contentValues) != -1L) {
                    result = true;
                } else {
                    result = false;
                }
            }
            // The result stays false when no database was returned, so that case is logged as a
            // failed insert.
            if (result) {
                Logger.d("insert pay order success");
            } else {
                Logger.d("insert pay order failed");
            }
            this.close(db);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public boolean deletePayOrder(PayOrder payOrder) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                String whereClause = COLUMN_NAME_CNO + " = ?";
                // Only cno is matched; receipt data and channel are ignored, so every row sharing
                // this cno is removed.
                String[] whereArgs = { payOrder.getCno() };
                // delete returns the number of rows removed, so 0 (no row with this cno) reports
                // false.
                if (db.delete(RN_ORDER_TABLE_NAME, whereClause, whereArgs) != 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
            if (result) {
                Logger.d("delete pay order success");
            } else {
                Logger.d("delete pay order failed");
            }
            this.close(db);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Null-safe close helpers, so the calls above need no null check of their own.
     */
    private void close(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    private void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
