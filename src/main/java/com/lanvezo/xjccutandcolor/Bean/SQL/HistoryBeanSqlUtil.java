/*
 * Singleton around one SQLiteOpenHelper for history.db. initDbHelp must run before any other
 * method, since each one dereferences mHelper. Rows are written with replace-on-conflict keyed by
 * HISTORY_ID, read back filtered by type, and deleted by path, by id or all at once.
 */
package com.lanvezo.xjccutandcolor.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history table on plain SQLite. Values always go in as parameters.
 */
public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();
    private static final String TABLE = "HISTORY_BEAN";
    private SQLiteOpenHelper mHelper;

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        // The application context keeps the helper from holding an activity; the database file
        // opens lazily on the first get...Database call.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // HISTORY_ID is UNIQUE, which is what makes CONFLICT_REPLACE in add act as an
                // upsert.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, HISTORY_ID TEXT UNIQUE,"
                        + " TYPE TEXT, IMG_PATH TEXT, RGB TEXT, TIME TEXT)");
            }

            // With the version fixed at 1 this is never called; raising the version would run it
            // and leave the schema unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("HISTORY_ID", bean.getHistoryID());
        values.put("TYPE", bean.getType());
        values.put("IMG_PATH", bean.getImgPath());
        values.put("RGB", bean.getRgb());
        values.put("TIME", bean.getTime());
        // A row with the same HISTORY_ID is deleted and a new one inserted, so the entry gets a
        // new _id and moves to the front of the newest-first list; SQLite's UNIQUE allows several
        // NULL ids, so those never replace each other.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Newest first. The history grid and the image pager both index this same order.
     */
    public List<HistoryBean> searchAllByType(String type) {
        List<HistoryBean> list = new ArrayList<>();
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, null, "TYPE = ?", new String[]{type},
                null, null, "_id DESC")) {
            while (c.moveToNext()) {
                // The null projection selects every column, so indexes 0 to 5 follow the CREATE
                // TABLE order.
                list.add(new HistoryBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5)));
            }
        }
        return list;
    }

    public void delByPath(String imgPath) {
        // Removes every row with that path, whatever its type.
        mHelper.getWritableDatabase().delete(TABLE, "IMG_PATH = ?", new String[]{imgPath});
    }

    public void delByID(String historyID) {
        mHelper.getWritableDatabase().delete(TABLE, "HISTORY_ID = ?", new String[]{historyID});
    }

    public void delAll() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }
}
