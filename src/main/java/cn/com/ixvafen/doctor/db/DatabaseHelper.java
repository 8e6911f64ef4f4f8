/*
 * Creates or opens the local SQLite file holding the recent_city table, built once at version 1.
 */
package cn.com.ixvafen.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市选择的本地数据库: recent_city 保存最近访问的城市 (第 1 列为城市名, date 为毫秒时间)
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "recent_city.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes the statement harmless when the table is already there; each new
        // row gets a fresh autoincrement id.
        db.execSQL("create table if not exists recent_city(id integer primary key autoincrement, name varchar(40), date integer)");
    }

    /**
     * Empty, so raising DB_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
