/*
 * SQLite storage for TimeBean rows in a single table of time.db, reached through a lazily built
 * singleton that takes its context from MyApp. Rows go in with add, come back in id order from
 * searchAll, and leave by time or all at once.
 */
package com.telmerel.shdaolock.Bean;

import android.database.Cursor;
import android.database.sqlite.*;

import com.telmerel.shdaolock.AD.MyApp;

import java.util.*;

public class TimeBeanSqlUtil extends SQLiteOpenHelper {
    private static TimeBeanSqlUtil sInstance;

    private TimeBeanSqlUtil() {
        super(MyApp.getContext(), "time.db", null, 1);
    }

    /**
     * Synchronized so the clock and the screens share one helper; the first call must come after
     * MyApp.onCreate.
     */
    public static synchronized TimeBeanSqlUtil getInstance() {
        if (sInstance == null) {
            sInstance = new TimeBeanSqlUtil();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: add binds values by position and searchAll reads cursor columns 0
        // to 4 in this order.
        db.execSQL("CREATE TABLE TimeBean (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, timeLong INTEGER, remark TEXT, enable INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(TimeBean timeBean) {
        // REPLACE overwrites the row whose id matches and inserts a new row when id is null. The
        // boolean enable is stored as 1 or 0.
        getWritableDatabase().execSQL("REPLACE INTO TimeBean VALUES (?, ?, ?, ?, ?)",
                new Object[]{timeBean.id, timeBean.time, timeBean.timeLong, timeBean.remark, timeBean.enable});
    }

    public List<TimeBean> searchAll() {
        List<TimeBean> list = new ArrayList<>();
        // Null columns return every column in table order; sorting by id lists new rows in the
        // order they were added.
        Cursor cursor = getReadableDatabase().query("TimeBean", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Any non-zero enable value reads back as true.
            list.add(new TimeBean(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), cursor.getInt(4) != 0));
        }
        cursor.close();
        return list;
    }

    public void delByID(String time) {
        // Deletes by the time column, so every row with that time string goes, whatever its id.
        getWritableDatabase().delete("TimeBean", "time = ?", new String[]{time});
    }

    public void delAll() {
        getWritableDatabase().delete("TimeBean", null, null);
    }
}
