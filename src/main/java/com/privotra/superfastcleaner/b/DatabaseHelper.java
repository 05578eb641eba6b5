/*
 * Opens the app's SQLite file at schema version 1, which has one table keyed by a text id with a
 * last-scan timestamp. Any version change, up or down, drops that table and rebuilds it empty, so
 * its stored rows do not survive a schema change.
 */
package com.privotra.superfastcleaner.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "sfc.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // "if not exists" lets the upgrade and downgrade paths call this right after their drop.
        sqLiteDatabase.execSQL("create table if not exists SYSTEM_CONFIG_TABLE (" +
                "id text primary key," +
                "lastScanTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("drop table if exists SYSTEM_CONFIG_TABLE");
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists SYSTEM_CONFIG_TABLE");
        onCreate(sqLiteDatabase);
    }
}
