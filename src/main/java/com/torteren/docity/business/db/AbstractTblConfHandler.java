package com.torteren.docity.business.db;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息表操作抽象类<br/>
 * 配置信息保存在数据库中，并在内存中做缓存，读取时直接从缓存中取数据。<br/>
 * 从数据库加载数据到缓存的方法由子类实现。
 */
public abstract class AbstractTblConfHandler
{
    /**
     * 配置数据缓存
     * key ==> value
     * KEY相同的话，新的会覆盖旧的
     */
    private final static Map<String, String> MAP_CONF = new HashMap<String, String>(0);
    /**
     * cacheInit=true表示已经将数据库的数据加载到缓存了，后面直接从缓存中取数据，减少访问数据库
     * 的次数
     * 此处修改时要考虑多线程的问题
     */
    private static boolean cacheInit = false;

    /**
     * 将表中的数据放到缓存中
     * 只在缓存未加载时执行
     */
    protected void initCache()
    {
        if (!cacheInit)
        {
            // The flag is set before loading, so a reentrant or concurrent call skips the load
            // instead of repeating it; a load that fails partway still leaves the flag true until
            // clearCache runs.
            cacheInit = true;
            MAP_CONF.clear();
            allRecordsFromDbToCache();
        }
    }

    protected void saveToCache(String key, Object val)
    {
        if (val != null)
        {
            MAP_CONF.put(key, val.toString());
        }
        else
        {
            // A null value drops the key, so getFromCache returns null for it just as for an
            // absent key.
            MAP_CONF.remove(key);
        }
    }

    protected String getFromCache(String key)
    {
        return MAP_CONF.containsKey(key) ? MAP_CONF.get(key) : null;
    }

    protected void clearCache()
    {
        MAP_CONF.clear();
        // Resetting the flag makes the next initCache reload every row from the database.
        cacheInit = false;
    }

    protected void removeFromCache(String key)
    {
        MAP_CONF.remove(key);
    }

    ////////////////////////////////////////////////具体方法，必须由子类实现///////////////////////////////////////////////////////////////
    /**
     * 从数据库中将所有的数据加载到cache中
     */
    protected abstract void allRecordsFromDbToCache();
}
