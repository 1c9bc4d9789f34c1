/*
 * Opens a SQLite file named log.db at version 1 through the platform helper, whose create and
 * upgrade callbacks only write a debug log line and create no tables.
 */
package com.torteren.docity.business.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LogSQLiteOpenHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "log.db";
    private static final int VERSION = 1;// 版本号
    private static final String TAG = LogSQLiteOpenHelper.class.getSimpleName();

    //////////////////////////////////////////构造函数/////////////////////////////////////////////////////////////////
    public LogSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    //////////////////////////////////////////重载父类方法/////////////////////////////////////////////////////////////////
    /**
     * 创建时的回调
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.d(TAG, "log database created.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Raising VERSION makes the platform call this on the next open, but it changes nothing in
        // the schema.
        Log.d(TAG, "log database upgraded.");
    }
}
