package com.qualarex.ssoctrun.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_AVERAGE_SPEED;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_DATE;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_DISTANCE;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_DURATION;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_END_POINT;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_PATH_LINE;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_RAW_ID;
import static com.qualarex.ssoctrun.database.constant.RecordConstant.KEY_START_POINT;

/**
 * Opens the record database at dbPath and creates its one table, a row per saved run with the
 * values kept as text.
 */
public class RecordDBHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade is empty, so raising this number leaves the existing table unchanged.
     */
    private static final int DB_VERSION = 1;
    private final String mTableName;

    public RecordDBHelper(Context context, String dbPath, String tableName) {
        // dbPath is passed as the database name, so an absolute path names the file itself.
        super(context, dbPath, null, DB_VERSION);
        mTableName = tableName;
        // An absolute path's folders are not made by SQLite.
        File dir = new File(dbPath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only for a new database file. The table name is joined into the SQL, so it
        // must be a plain identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + mTableName + " ("
                + KEY_RAW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_DISTANCE + " TEXT, "
                + KEY_DURATION + " TEXT, "
                + KEY_AVERAGE_SPEED + " TEXT, "
                + KEY_PATH_LINE + " TEXT, "
                + KEY_START_POINT + " TEXT, "
                + KEY_END_POINT + " TEXT, "
                + KEY_DATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
