/*
 * Keeps tracked events in a local SQLite table of uuid and request text until they are uploaded.
 * The three data methods are synchronized on this helper, and each one opens the database, does
 * its work and closes it again. Failures are caught and logged, giving an empty list or false.
 */
package com.rn.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rn.sdk.entity.Event;
import com.rn.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EventDBHandler extends SQLiteOpenHelper {
    /**
     * Table with no key, so the same uuid can be stored more than once.
     */
    private static final String RN_EVENT_DB_NAME = "rn_event_db";
    private static final String RN_EVENT_TABLE_NAME = "rn_event_table";
    private static final String COLUMN_UUID = "uuid";
    private static final String COLUMN_REQUEST = "request";
    private static final int RN_EVENT_DB_VERSION = 1;

    public EventDBHandler(Context context) {
        super(context, RN_EVENT_DB_NAME, null, RN_EVENT_DB_VERSION);
    }


    /**
     * Runs only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("rn event db onCreate() called");
        StringBuilder createDbSQL = new StringBuilder();
        createDbSQL.append("create table if not exists ")
                .append(RN_EVENT_TABLE_NAME)
                .append("(")
                .append(COLUMN_UUID)
                .append(" varchar(64),")
                .append(COLUMN_REQUEST)
                .append(" text")
                .append(");");
    db.execSQL(createDbSQL.toString());
}

/**
 * Version 1 is the only version, so upgrades only log.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Logger.d("onUpgrade is called");
}

/**
 * Returns every stored event; on an exception it returns whatever was read before it, possibly
 * nothing.
 */
public synchronized List<Event> getAllEvents() {
    List<Event> events = new ArrayList<>();

    SQLiteDatabase db = null;
    Cursor cursor = null;

    try {
        db = this.getReadableDatabase();
        if (db != null) {
            cursor = db.query(RN_EVENT_TABLE_NAME, null, null, null, null, null,
                    null);

            // Reads each row by column name, so column order in the table does not matter.
            while (cursor != null && cursor.moveToNext()) {

                String uuid = cursor.getString(cursor.getColumnIndex(COLUMN_UUID));
                String request = cursor.getString(cursor
                        .getColumnIndex(COLUMN_REQUEST));
                events.add(new Event(uuid, request));
            }

            // The cursor is closed before the database that owns it.
            close(cursor);
        }

        // Closing here means the next call reopens the database.
        close(db);
    } catch (Exception e) {
        e.printStackTrace();
    }

    return events;
}

/**
 * Stores one event row and reports whether the insert succeeded.
 */
public synchronized boolean insertEvent(Event event) {
    SQLiteDatabase db = null;
    boolean result = false;
    try {

        db = this.getWritableDatabase();
        if (db != null) {
            String uuid = event.getUuid();
            String request = event.getRequest();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_UUID, uuid);
            contentValues.put(COLUMN_REQUEST, request);

            long id = db.insert(RN_EVENT_TABLE_NAME, null, contentValues);
            // SQLiteDatabase.insert returns -1 on failure, otherwise the new row id.
            if (id != -1) {
                result = true;
            } else {
                result = false;
            }
        }

        if (result) {
            Logger.d("insert event success");
        } else {
            Logger.d("insert event failed");
        }

        close(db);

    } catch (Exception e) {
        e.printStackTrace();
    }

    return result;
}

/**
 * Deletes by uuid and returns true if any row was removed; all rows sharing that uuid go together.
 */
public synchronized boolean deleteEvent(Event event) {
    boolean result = false;
    SQLiteDatabase db = null;
    try {
        db = this.getWritableDatabase();
        if (db != null) {
            StringBuilder whereClauseSB = new StringBuilder();
            whereClauseSB.append(COLUMN_UUID)
                    .append(" = ")
                    .append("?");

            String whereClause = whereClauseSB.toString();

            String[] whereArgs = new String[]{event.getUuid()};

            // The uuid is passed as a bound argument for the "?" placeholder.
            int deletedRows = db.delete(RN_EVENT_TABLE_NAME, whereClause, whereArgs);
            if (deletedRows != 0) {
                result = true;
            } else {
                result = false;
            }

        }

        if (result) {
            Logger.d("delete event success");
        } else {
            Logger.d("delete event failed");
        }

        close(db);
    } catch (Exception e) {
        e.printStackTrace();
    }

    return result;
}

/**
 * These helpers accept null, so callers can close without checking.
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
