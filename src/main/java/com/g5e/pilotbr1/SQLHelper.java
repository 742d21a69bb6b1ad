/*
 * Stores integer values keyed by integer id in the single table Config of the database Pilots.
 * Each static method builds its own SQLHelper on App.sActivity, opens a database, runs one
 * operation and closes it in a finally block, so no connection is kept between calls. Errors are
 * logged through Utils.error and turned into defaults: readRecord gives 0, updateRecord gives -1,
 * and the add methods do nothing.
 */
package com.g5e.pilotbr1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Pilots";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing table
     * unchanged.
     */
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "Config";
    public static final String VALUE = "login";
    /**
     * Builds "create table Config ( _id integer primary key autoincrement, login integer)";
     * callers supply _id as the key, so autoincrement applies only to an insert that omits it.
     */
    private static final String CREATE_TABLE = "create table "+TABLE_NAME+" ( _id integer primary key autoincrement, "+VALUE+" integer"+")";

    public SQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database does not exist yet, on the first
        // getWritableDatabase or getReadableDatabase.
        Utils.trace("==create db");
        db.execSQL(CREATE_TABLE);
    }

    public static void addRecord(int key, int value) {
        SQLiteDatabase database = null;
        try {
            Utils.trace("==add record, id: "+key+", value: "+value);
            database = (new SQLHelper(App.sActivity)).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("_id", key);
            cv.put(VALUE, value);
            // SQLiteDatabase.insert returns -1 rather than throwing on a duplicate _id, so a
            // second addRecord with the same key keeps the old value and logs no error.
            database.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            Utils.error("==addRecord failed", e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    public static int updateRecord(int id, int value) {
        Utils.trace("==update record, id: "+id+", value: "+value);
        SQLiteDatabase db = null;
        try {
            db = (new SQLHelper(App.sActivity)).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("_id", id);
            cv.put(VALUE, value);
            // The result is a count of changed rows, not a row id: 1 when the key exists, 0 when
            // it does not, and then nothing is inserted.
            int rowId = db.update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(id)});
            return rowId;
        } catch (Exception e) {
            Utils.error("==updateRecord failed", e);
            return -1;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static void addOrUpdateRecord(int id, int value) {
        Utils.trace("==addOrUpdateRecord, id: " + id + ", value: " + value);
        SQLiteDatabase db = null;
        try {
            db = (new SQLHelper(App.sActivity)).getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("_id", id);
            cv.put(VALUE, value);
            Cursor c = db.query(TABLE_NAME, new String[]{VALUE}, "_id=?", new String[]{String.valueOf(id)},
                    null, null, null, null);
            // moveToFirst is false on an empty result, so a missing key is inserted; for example
            // id 3 absent inserts (3, value), while id 3 present has its login value overwritten.
            if (c != null && c.moveToFirst()) {
                Utils.trace("==updateRecord");
                db.update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(id)});
            } else {
                Utils.trace("==addRecord");
                db.insert(TABLE_NAME, null, cv);
            }
            if (c != null) c.close();
        } catch (Exception e) {
            Utils.error("==updateRecord failed", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static int readRecord(int id) {
        int value = 0;
        SQLiteDatabase database = null;
        try {
            Utils.trace("==read record, id: "+id);
            database = (new SQLHelper(App.sActivity)).getReadableDatabase();
            Cursor c = database.query(TABLE_NAME, new String[]{"_id", VALUE}, "_id=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                // Column 1 is VALUE because the projection lists _id first; a key that is not
                // stored leaves value at 0, the same result as a stored 0.
                value = c.getInt(1);
                Utils.trace("==read record, value: "+value);
            }
            if (c != null) c.close();
        } catch (Exception e) {
            Utils.error("==readRecord failed", e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return value;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
