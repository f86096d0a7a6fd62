/*
 * Buffers lock events in a local SQLite database, sync_log.db, with an add, query and delete
 * method for each of the alert, close and fingerprint tables. Callers pass in the SQLiteDatabase;
 * the methods never open one themselves. The cycle the code relies on is: add rows as events
 * happen, query a batch of at most 100 rows as maps with snake_case keys, then pass that same list
 * back to the matching delete method, which reads the "time" and "lock_id" keys. SQL errors on
 * create, insert and delete are logged rather than thrown.
 */
package com.quick.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于同步暂存日志的Database
 */

public class SyncLogDbStorage extends SQLiteOpenHelper {

    private static final String DbName = "sync_log.db";
    private static final String TAG = "SyncLogDbStorage";


    public SyncLogDbStorage(Context context) {
        // Schema version 1 is passed to SQLiteOpenHelper, which runs onCreate only when the
        // database file does not exist yet.
        super(context, DbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure while creating the tables is only logged, so the helper still opens; later
        // statements on a missing table then raise SQLException.
        try {
            // 创建 AlertLog
            db.execSQL("CREATE TABLE IF NOT EXISTS AlertLog ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "timestamp INTEGER, "
                    + "alertCode INTEGER, "
                    + "lockId TEXT);");
            // 创建 CloseLog
            db.execSQL("CREATE TABLE IF NOT EXISTS CloseLog ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "timestamp INTEGER, "
                    + "success INTEGER, "
                    + "lockId TEXT);");
            // 创建 FingerprintLog
            db.execSQL("CREATE TABLE IF NOT EXISTS FingerprintLog ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "timestamp INTEGER, "
                    + "fingerprintId INTEGER, "
                    + "success INTEGER, "
                    + "lockId TEXT);");

        } catch (SQLException exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Uses bound arguments, so lockId goes in as a value. An insert error is logged and the row is
     * dropped.
     */
    public void addAlertLog(SQLiteDatabase db, long timestamp, int alertCode, String lockId) {
        try {
            db.execSQL("INSERT INTO AlertLog (timestamp, alertCode, lockId) VALUES (?, ?, ?);",
                    new Object[]{timestamp, alertCode, lockId});
        } catch (SQLException exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    /**
     * Reads at most 100 rows with no ORDER BY, so SQLite decides which rows come back. Each row
     * becomes a map with the keys time, alert_code and lock_id plus a fixed event value of 5; an
     * empty table gives an empty list.
     */
    public List<Map<String, Object>> queryAlertLog(SQLiteDatabase db) {

        List<Map<String, Object>> alertLogs = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM AlertLog LIMIT 100;", null);
        while (cursor.moveToNext()) {
            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            int alertCode = cursor.getInt(cursor.getColumnIndex("alertCode"));
            String lockId = cursor.getString(cursor.getColumnIndex("lockId"));
            Map<String, Object> alertLog = new HashMap<>(4);
            alertLog.put("time", timestamp);
            alertLog.put("alert_code", alertCode);
            alertLog.put("lock_id", lockId);
            alertLog.put("event", 5);
            alertLogs.add(alertLog);
        }
        cursor.close();

        return alertLogs;
    }

    /**
     * Inside one transaction, deletes every row that matches each map's time and lock_id, so rows
     * sharing a timestamp and lockId are all removed, including any not in the list. On the first
     * SQLException the loop stops and the transaction is not marked successful, so endTransaction
     * rolls back every deletion of this call and false is returned. An empty list commits nothing
     * and returns true.
     */
    public boolean deleteAlertLog(SQLiteDatabase db, List<Map<String, Object>> alertLogs) {
        boolean success = true;

        db.beginTransaction();
        for (Map<String, Object> log : alertLogs) {
            try {
                db.execSQL("DELETE FROM AlertLog WHERE timestamp = ? AND lockId = ?;",
                        new Object[]{log.get("time"), log.get("lock_id")});
            } catch (SQLException exception) {
                Log.e(TAG, exception.getMessage());
                success = false;
                break;
            }
        }

        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return success;
    }

    /**
     * The boolean is stored as 1 or 0 in the success column, and queryCloseLog returns that int
     * under action_result.
     */
    public void addCloseLog(SQLiteDatabase db, long timestamp, boolean close_result, String lockId) {
        try {
            db.execSQL("INSERT INTO CloseLog (timestamp, success, lockId) VALUES (?, ?, ?);",
                    new Object[]{timestamp, close_result ? 1 : 0, lockId});
        } catch (SQLException exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    /**
     * The same unordered read of at most 100 rows as queryAlertLog, with event fixed at 12.
     */
    public List<Map<String, Object>> queryCloseLog(SQLiteDatabase db) {
        List<Map<String, Object>> closeLogs = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM CloseLog LIMIT 100;", null);
        while (cursor.moveToNext()) {
            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            int success = cursor.getInt(cursor.getColumnIndex("success"));
            String lockId = cursor.getString(cursor.getColumnIndex("lockId"));
            Map<String, Object> closeLog = new HashMap<>(4);
            closeLog.put("time", timestamp);
            closeLog.put("action_result", success);
            closeLog.put("lock_id", lockId);
            closeLog.put("event", 12);
            closeLogs.add(closeLog);
        }
        cursor.close();

        return closeLogs;
    }

    /**
     * The same all-or-nothing delete by time and lock_id as deleteAlertLog, applied to CloseLog.
     */
    public boolean deleteCloseLog(SQLiteDatabase db, List<Map<String, Object>> closeLogs) {
        boolean success = true;

        db.beginTransaction();
        for (Map<String, Object> log : closeLogs) {
            try {
                db.execSQL("DELETE FROM CloseLog WHERE timestamp = ? AND lockId = ?;",
                        new Object[]{log.get("time"), log.get("lock_id")});
            } catch (SQLException exception) {
                Log.e(TAG, exception.getMessage());
                success = false;
                break;
            }
        }

        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return success;
    }

    /**
     * nFingerId goes into fingerprintId, and success is stored as 1 or 0.
     */
    public void addFingerprintLog(SQLiteDatabase db, long timestamp, int nFingerId, boolean success, String lockId) {
        try {
            db.execSQL("INSERT INTO FingerprintLog (timestamp, fingerprintId, success, lockId) VALUES (?, ?, ?, ?);",
                    new Object[]{timestamp, nFingerId, success ? 1 : 0, lockId});
        } catch (SQLException exception) {
            Log.e(TAG, exception.getMessage());
        }
    }

    /**
     * The same unordered read of at most 100 rows, adding fingerprint_id, with event fixed at 3.
     */
    public List<Map<String, Object>> queryFingerprintLog(SQLiteDatabase db) {
        List<Map<String, Object>> fingerprintLogs = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM FingerprintLog LIMIT 100;", null);
        while (cursor.moveToNext()) {
            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            int fingerprintId = cursor.getInt(cursor.getColumnIndex("fingerprintId"));
            int success = cursor.getInt(cursor.getColumnIndex("success"));
            String lockId = cursor.getString(cursor.getColumnIndex("lockId"));

            Map<String, Object> fingerprintLog = new HashMap<>(5);
            fingerprintLog.put("time", timestamp);
            fingerprintLog.put("fingerprint_id", fingerprintId);
            fingerprintLog.put("action_result", success);
            fingerprintLog.put("lock_id", lockId);
            fingerprintLog.put("event", 3);
            fingerprintLogs.add(fingerprintLog);
        }
        cursor.close();

        return fingerprintLogs;
    }

    /**
     * The same all-or-nothing delete as deleteAlertLog; fingerprintId is not part of the match, so
     * only time and lock_id decide which rows are deleted.
     */
    public boolean deleteFingerprintLog(SQLiteDatabase db, List<Map<String, Object>> fingerprintLogs) {
        boolean success = true;

        db.beginTransaction();
        for (Map<String, Object> log : fingerprintLogs) {
            try {
                db.execSQL("DELETE FROM FingerprintLog WHERE timestamp = ? AND lockId = ?;",
                        new Object[]{log.get("time"), log.get("lock_id")});
            } catch (SQLException exception) {
                Log.e(TAG, exception.getMessage());
                success = false;
                break;
            }
        }

        if (success) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();

        return success;
    }
}
