/*
 * Opens the app's main.db at version 1 and, when the file is first created, creates the
 * configuration table from TblConfHandler's SQL.
 */
package com.torteren.docity.business.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torteren.docity.business.db.TblConfHandler;

public class MainSQLiteOpenHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "main.db";
    /**
     * Raising this makes existing installs go through onUpgrade.
     */
    private static final int VERSION = 1;// 版本号
    private static final String TAG = MainSQLiteOpenHelper.class.getSimpleName();

    public MainSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * 创建时的回调：建配置信息表
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(TblConfHandler.CREATE_TABLE_SQL);
        Log.d(TAG, "main database created.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Upgrading only logs and alters no tables, so bumping VERSION by itself changes no
        // schema.
        Log.d(TAG, "main database upgraded.");
    }
}
