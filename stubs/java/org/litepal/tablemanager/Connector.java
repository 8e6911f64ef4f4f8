// Stand-in for LitePal 1.x (org.litepal.tablemanager.Connector): the one SQLite database that
// holds every DataSupport table (one table per model class, made on first use).
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

public class Connector {

    private static SQLiteOpenHelper helper;
    private static Context opened;

    /** The database of the application LitePal was last initialized with (a new application opens its own). */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null || opened != LitePal.getContext()) {
            opened = LitePal.getContext();
            helper = new SQLiteOpenHelper(LitePal.getContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
