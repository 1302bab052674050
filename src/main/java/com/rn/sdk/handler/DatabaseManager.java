/*
 * Shares one writable database handle among several users by counting opens and closes. The first
 * open takes the helper's writable database, and only the close that brings the count back to zero
 * closes it, so every open must be paired with one close.
 */
package com.rn.sdk.handler;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static volatile DatabaseManager SINGLETON = null;

    /**
     * Number of open calls not yet matched by a close.
     */
    private AtomicInteger mQueryOrderDBOpenCounter = new AtomicInteger();
    private SQLiteDatabase mQueryOrderDB;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (SINGLETON == null) {
            synchronized (DatabaseManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new DatabaseManager();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Only the first open uses the helper; later calls get the same handle, whatever helper they
     * pass.
     */
    public synchronized SQLiteDatabase openQueryOrderDB(SQLiteOpenHelper helper) {
        if (mQueryOrderDBOpenCounter.incrementAndGet() == 1) {
            mQueryOrderDB = helper.getWritableDatabase();
        }
        return mQueryOrderDB;
    }

    public synchronized void closeQueryOrderDB() {
        // Earlier closes only lower the count; the last one closes the handle.
        if (mQueryOrderDBOpenCounter.decrementAndGet() == 0) {
            if (mQueryOrderDB != null) {
                mQueryOrderDB.close();
            }
        }
    }
}
