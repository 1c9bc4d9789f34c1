/*
 * Keeps values in one process-wide map, each paired with an absolute expiry time. Every method is
 * synchronized on the class, so puts and lazy expiry cannot race.
 */
package com.soldato.common.android.lib.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，每个值在放入后的millis毫秒内有效
 */
public class CacheManager {

    private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

    public static synchronized void putCacheValue(String key, Object value, long millis) {
        // Stores a deadline: a put at 1000 ms with millis 500 expires after 1500 ms. A second put
        // for the same key replaces both the value and the deadline.
        CACHE.put(key, new Object[] { value, System.currentTimeMillis() + millis });
    }

    /**
     * 过期或没有放入过的key返回null
     */
    public static synchronized Object getCacheValue(String key) {
        Object[] entry = CACHE.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() > (Long) entry[1]) {
            // Expired entries are dropped only when they are read.
            CACHE.remove(key);
            return null;
        }
        return entry[0];
    }

    public static synchronized void removeCacheValue(String key) {
        CACHE.remove(key);
    }
}
