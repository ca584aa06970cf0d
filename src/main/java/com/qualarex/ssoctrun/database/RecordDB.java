/*
 * Stores run records in a SQLite table. The constructor only builds the helper, and mRecordDB
 * stays null until open(), so open() must come before any save or query. Every value is written as
 * a string, including the path line and the start and end points. getRecord parses those back with
 * MapUtil into a PathRecord, and both queries request the same column set from getColumns.
 */
package com.qualarex.ssoctrun.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualarex.ssoctrun.database.constant.RecordConstant;
import com.qualarex.ssoctrun.entity.PathRecord;
import com.qualarex.ssoctrun.utils.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.qualarex.ssoctrun.database.constant.RecordConstant.DB_TABLE_RECORD;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_AVERAGE_SPEED;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_DATE;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_DISTANCE;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_DURATION;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_END_POINT;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_PATH_LINE;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_RAW_ID;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_START_POINT;

public class RecordDB {

    private SQLiteOpenHelper mRecordDBHelper;
    private SQLiteDatabase mRecordDB;

    public RecordDB(Context context) {
        mRecordDBHelper = new RecordDBHelper(context, RecordConstant.DB_PATH, DB_TABLE_RECORD);
    }

    public RecordDB open() {
        // getWritableDatabase creates or upgrades the database when needed and throws
        // SQLiteException if it cannot be opened for writing.
        mRecordDB = mRecordDBHelper.getWritableDatabase();
        return this;
    }

    /**
     * mRecordDB is not cleared, so after close the object must be opened again before further use.
     */
    public void close() {
        if (mRecordDBHelper != null) {
            mRecordDBHelper.close();
        }
    }

    public long saveRecord(String distance, String duration, String averageSpeed, String pathLine,
                           String startpoint, String endpoint, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_DISTANCE, distance);
        contentValues.put(KEY_DURATION, duration);
        contentValues.put(KEY_AVERAGE_SPEED, averageSpeed);
        contentValues.put(KEY_PATH_LINE, pathLine);
        contentValues.put(KEY_START_POINT, startpoint);
        contentValues.put(KEY_END_POINT, endpoint);
        contentValues.put(KEY_DATE, date);
        // Returns the new row ID, or -1 if the insert fails; the id column is not set here.
        return mRecordDB.insert(DB_TABLE_RECORD, null, contentValues);
    }

    public List<PathRecord> queryAllRecord() {
        List<PathRecord> recordList = new ArrayList<>();
        // No ORDER BY clause, so the newest-first order after the in-memory reverse depends on the
        // scan order SQLite returns. An empty table gives an empty list.
        Cursor cursor = mRecordDB.query(DB_TABLE_RECORD, getColumns(),
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            recordList.add(getRecord(cursor));
        }
        cursor.close();

        Collections.reverse(recordList);

        return recordList;
    }

    /**
     * The id is bound as a string parameter; returns null when no row matches and reads only the
     * first row if several do.
     */
    public PathRecord queryRecordById(int id) {
        PathRecord record = null;
        String where = KEY_RAW_ID + "=?";
        String[] params = new String[]{String.valueOf(id)};
        Cursor cursor = mRecordDB.query(DB_TABLE_RECORD, getColumns(),
                where, params, null, null, null);
        if (cursor.moveToNext()) {
            record = getRecord(cursor);
        }
        cursor.close();
        return record;
    }

    private PathRecord getRecord(Cursor cursor) {
        PathRecord record = new PathRecord();
        // getColumnIndex returns -1 for a column missing from the cursor, so every key read here
        // must also appear in getColumns.
        record.setId(cursor.getInt(cursor.getColumnIndex(KEY_RAW_ID)));
        record.setDistance(cursor.getString(cursor.getColumnIndex(KEY_DISTANCE)));
        record.setDuration(cursor.getString(cursor.getColumnIndex(KEY_DURATION)));
        record.setAverageSpeed(cursor.getString(cursor.getColumnIndex(KEY_AVERAGE_SPEED)));
        String pathline = cursor.getString(cursor.getColumnIndex(KEY_PATH_LINE));
        // The stored path string is parsed into a list of locations, and each point into a single
        // location.
        record.setPathLine(MapUtil.parseLocations(pathline));
        record.setStartPoint(MapUtil.parseLocation(cursor.getString(cursor.getColumnIndex(KEY_START_POINT))));
        record.setEndPoint(MapUtil.parseLocation(cursor.getString(cursor.getColumnIndex(KEY_END_POINT))));
        record.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));

        return record;
    }

    /**
     * Builds a new array on each call; it fixes the projection used by both queries.
     */
    private String[] getColumns() {
        return new String[]{KEY_RAW_ID, KEY_DISTANCE, KEY_DURATION, KEY_AVERAGE_SPEED,
                KEY_PATH_LINE, KEY_START_POINT, KEY_END_POINT, KEY_DATE};
    }
}
