/*
 * Stores string settings as key/value rows in the tbl_conf SQLite table and mirrors them in the
 * static map of AbstractTblConfHandler, so every instance shares one cache. Reads and writes first
 * call initCache, which on its first run loads every row through allRecordsFromDbToCache; after
 * that, reads come only from the map. Writes go to the database first and touch the map only if
 * the SQL did not throw. Each operation opens and closes its own database handle, and the typed
 * getters parse the cached text with a caller's default as fallback.
 */
package com.torteren.docity.business.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torteren.docity.business.db.helper.MainSQLiteOpenHelper;
import com.torteren.docity.util.LogUtil;
import com.torteren.docity.util.StringUtil;

/**
 * 配置信息表操作<br/>
 */
public class TblConfHandler extends AbstractTblConfHandler
{
    private static final String TAG = TblConfHandler.class.getSimpleName();

    /**
     * Built once per instance from the context; each method asks it for a database and closes that
     * database in its finally block.
     */
    private MainSQLiteOpenHelper mainSQLiteOpenHelper = null;

    public TblConfHandler(Context ctx)
    {
        mainSQLiteOpenHelper = new MainSQLiteOpenHelper(ctx);
    }

    public void saveOneConf(String key, String val)
    {
        // Runs before the blank-key check, so even an ignored call triggers the one-time load,
        // which opens and closes its own handle before this method opens one.
        initCache();
        LogUtil.i(TAG, "保存配置信息: " + key);

        // Keys that StringUtil.isBlank rejects are dropped without touching the database or the
        // cache.
        if (StringUtil.isBlank(key))
        {
            return;
        }
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try
        {
            database = mainSQLiteOpenHelper.getWritableDatabase();
            String sql = "SELECT * FROM tbl_conf WHERE conf_key=? ";
            cursor = database.rawQuery(sql, new String[] { key });
            // conf_key is the primary key, so at most one row matches: an existing row is updated
            // in place, otherwise a new one is inserted.
            if (cursor.moveToFirst())
            {
                sql = "update tbl_conf set conf_val=? where conf_key=? ";
                Object[] paramsValue = {val, key };
                database.execSQL(sql, paramsValue);
            }
            else
            {
                sql = "INSERT INTO tbl_conf (conf_key, conf_val) VALUES(?, ?)";
                Object[] paramsValue = {key, val };
                database.execSQL(sql, paramsValue);
            }
            // Reached only if the SQL did not throw, so a failed write leaves the cache unchanged;
            // a null val removes the key from the map, and getOneConf then returns an empty
            // string.
            saveToCache(key, val);
            LogUtil.i(TAG, "sql：" + sql);
            LogUtil.i(TAG, "保存配置信息: " + key + " 成功");
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "保存配置信息发生异常：", e);
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
            if (null != database)
            {
                database.close();
            }
        }
    }

    /**
     * 删除全部数据
     */
    public void delAllRecords()
    {
        LogUtil.i(TAG, "删除所有配置信息");
        SQLiteDatabase database = null;
        try
        {
            database = mainSQLiteOpenHelper.getWritableDatabase();
            String sql = "DELETE FROM tbl_conf";
            database.execSQL(sql);
            LogUtil.i(TAG, "sql：" + sql);
            // clearCache also resets the loaded flag, so the next read reloads from the now empty
            // table; if the DELETE throws, the cache keeps its old entries.
            clearCache();
            LogUtil.i(TAG, "删除所有配置信息 成功");
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "删除所有配置信息发生异常：", e);
        }
        finally
        {
            if (null != database)
            {
                database.close();
            }
        }
    }

    //////////////////////////////保存配置信息//////////////////////////////////////
    public void saveOneConf(String key, Object val)
    {
        // String.valueOf turns a null object into the text "null", which is stored as is; other
        // objects are stored as their toString result, e.g. 42 becomes "42".
        String saveVal = String.valueOf(val);
        saveOneConf(key, saveVal);
    }

    //////////////////////////////获取配置信息//////////////////////////////////////
    public String getOneConf(String key)
    {
        initCache();

        LogUtil.i(TAG, "获取配置信息[key=" + key + "]");

        String ret = getFromCache(key);
        // Absent keys and keys saved with a null value both come back as an empty string, never
        // null.
        ret = ret == null ? "" : ret;

        return ret;
    }

    public int getOneIntConf(String key, int defaultVal)
    {
        String tmp = getOneConf(key);
        // Blank text keeps the default; text that Integer.valueOf rejects, e.g. "3.5" or "abc", is
        // logged and also yields the default, while "12" yields 12.
        if (!StringUtil.isBlank(tmp))
        {
            try
            {
                defaultVal = Integer.valueOf(tmp);
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "将[" + tmp + "]转换成int出错：", e);
            }
        }
        return defaultVal;
    }

    public long getOneLongConf(String key, long defaultVal)
    {
        String tmp = getOneConf(key);
        // Same rules with Long parsing, so "9999999999", too large for an int, parses here.
        if (!StringUtil.isBlank(tmp))
        {
            try
            {
                defaultVal = Long.valueOf(tmp);
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "将[" + tmp + "]转换成long出错：", e);
            }
        }
        return defaultVal;
    }

    public double getOneDoubleConf(String key, double defaultVal)
    {
        String tmp = getOneConf(key);
        // Same rules with Double parsing: "3.5" gives 3.5 and "2" gives 2.0.
        if (!StringUtil.isBlank(tmp))
        {
            try
            {
                defaultVal = Double.valueOf(tmp);
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, "将[" + tmp + "]转换成double出错：", e);
            }
        }
        return defaultVal;
    }

    /**
     * 删除单个配置信息
     * @param key
     */
    public void removeOneConf(String key)
    {
        // Loads the cache first so the removal below works on a filled map; a key with no row
        // deletes nothing and is not an error.
        initCache();
        LogUtil.i(TAG, "删除配置信息[key=" + key + "]");
        SQLiteDatabase database = null;
        try
        {
            database = mainSQLiteOpenHelper.getWritableDatabase();
            String sql = "DELETE FROM tbl_conf WHERE conf_key=? ";
            database.execSQL(sql, new String[] { key });
            removeFromCache(key);
            LogUtil.i(TAG, "sql：" + sql);
            LogUtil.i(TAG, "删除配置信息[key=" + key + "] 成功");
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "删除配置信息[key=" + key + "]发生异常：", e);
        }
        finally
        {
            if (null != database)
            {
                database.close();
            }
        }
    }

    /**
     * Invoked by initCache; copies every row into the map, skipping any row whose read throws, and
     * logs but swallows a failure of the whole query.
     */
    @Override
    protected void allRecordsFromDbToCache()
    {
        LogUtil.i(TAG, "获取所有的配置信息");
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try
        {
            database = mainSQLiteOpenHelper.getReadableDatabase();
            String sql = "SELECT * FROM tbl_conf";
            cursor = database.rawQuery(sql, new String[] {});
            while (cursor.moveToNext())
            {
                try
                {
                    String key = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
                    String value = cursor.getString(cursor.getColumnIndex(COLUMN_VAL));
                    // saveToCache drops rows whose conf_val is NULL, so such keys read as empty
                    // strings.
                    saveToCache(key, value);
                }
                catch (Exception e)
                {
                }
            }

            LogUtil.i(TAG, "sql：" + sql);
            LogUtil.i(TAG, "获取配置信息成功");
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "获取配置信息发生异常：", e);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (null != database)
            {
                database.close();
            }
        }
    }

    //表名
    public static final String TBL_CONF = "tbl_conf";
    //字段列表
    private static final String COLUMN_KEY = "conf_key";
    /**
     * Used by allRecordsFromDbToCache and CREATE_TABLE_SQL, while the save and remove SQL spells
     * the column names out literally, so renaming a column means changing both places.
     */
    private static final String COLUMN_VAL = "conf_val";
    //用户ID
    public static final String KEY_LOGIN_USERID = "key_login_userId";
    //账号
    public static final String KEY_LOGIN_USER_NAME = "key_login_user_name";
    //Ticket
    public static final String KEY_LOGIN_TICKET = "key_login_ticket";
    //工作通知的token
    public static final String KEY_WORK_TOKEN = "key_work_token";
    //首页显示的工作
    public static final String KEY_WORK_FUNCS = "key_work_funcs";
    //上次刷新通知时的时间
    public static final String KEY_LAST_UPDATE_NOTIFY_TIME = "key_update_notify_time";

    //创建表的语句
    public static final String CREATE_TABLE_SQL = new StringBuilder()//
            .append(" CREATE TABLE ")//
            .append(TBL_CONF)//
            .append(" (")//
            .append(COLUMN_KEY)//
            .append(" TEXT PRIMARY KEY, ")//
            .append(COLUMN_VAL)//
            .append(" TEXT")//
            .append(");")//
            .toString();

}
