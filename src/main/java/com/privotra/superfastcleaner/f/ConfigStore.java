/*
 * Reads and writes the single row of the config table. loadConfig returns the first row, or
 * inserts a new one with a fresh id and scan time 0 when the table is empty. saveConfig makes sure
 * that row exists, then writes the given columns to every row. Both catch and log errors;
 * loadConfig then returns null.
 */
package com.privotra.superfastcleaner.f;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privotra.superfastcleaner.App;
import com.privotra.superfastcleaner.e.ScanConfig;
import com.smartad.smtadlibrary.utils.CommonUtils;

public class ConfigStore {
    public static final ScanConfig loadConfig() {
        try {
            SQLiteDatabase db = App.getDatabaseHelper().getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from SYSTEM_CONFIG_TABLE", null);
            ScanConfig cfg = null;
            // The break turns the loop into an if: only the first row is read, and an empty cursor
            // leaves cfg null.
            while(cursor.moveToNext()) {
                cfg = new ScanConfig();
                cfg.setId(cursor.getString(cursor.getColumnIndex("id")));
                cfg.setLastScanTime(cursor.getLong(cursor.getColumnIndex("lastScanTime")));
                break;
            }
            cursor.close();
            if(null == cfg) {
                cfg = new ScanConfig();
                cfg.setId(CommonUtils.generateId());
                cfg.setLastScanTime(0);
                ContentValues cv = new ContentValues();
                cv.put("id", cfg.getId());
                cv.put("lastScanTime", cfg.getLastScanTime());
                db.insert("SYSTEM_CONFIG_TABLE", null, cv);
            }
            return cfg;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static final void saveConfig(ContentValues values) {
        try {
            if(values == null || values.size() == 0) return;
            SQLiteDatabase db = App.getDatabaseHelper().getWritableDatabase();
            // Called for its side effect. On an empty table it inserts the row, so the update
            // below, which has no where clause, has something to change.
            loadConfig();
            db.update("SYSTEM_CONFIG_TABLE", values, null, null);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

}
