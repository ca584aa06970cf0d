package com.qualarex.ssoctrun.database.constant;

/**
 * Names for the record database file and the record table's columns.
 */
public class RecordConstant {

    public static final String DB_DIR = "recordPath";
    public static final String DB_NAME_RECORD = "record.db";
    /**
     * A bare file name, so the database lies in the app's own database folder, which it can always
     * write.
     */
    public static final String DB_PATH = DB_NAME_RECORD;
    public static final String DB_TABLE_RECORD = "record";

    public static final String KEY_RAW_ID = "id";
    public static final String KEY_DISTANCE = "distance";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_AVERAGE_SPEED = "averagespeed";
    public static final String KEY_PATH_LINE = "pathline";
    public static final String KEY_START_POINT = "startpoint";
    public static final String KEY_END_POINT = "endpoint";
    public static final String KEY_DATE = "date";
}
