/*
 * Keeps one static offset between the server and local clocks; syncTimestamp sets it and the two
 * readers apply it. Before any sync the offset is zero, so both readers follow the local clock.
 */
package com.soldato.common.android.lib;

public class TimeSyncUtil {

    /**
     * 本地客户端时间和服务端时间的差距，单位毫秒
     */
    private static long serverLocalTimestampDiff = 0;

    /**
     * 从服务端返回数据中，同步服务端的时间
     *
     * @param serverTimestamp
     */
    public static void syncTimestamp(long serverTimestamp) {
        long nowLocalTimestamp = System.currentTimeMillis();
        // Example: server 10500 at local 10000 stores 500; getLocalTimestamp(12000) then gives
        // 11500.
        serverLocalTimestampDiff = (serverTimestamp - nowLocalTimestamp);
    }

    /**
     * 根据服务端返回数据中的时间，获取转换成本地的时间，目的使本地客户端的时间和服务端的时间一致
     *
     * @param serverTimestamp
     * @return
     */
    public static long getLocalTimestamp(long serverTimestamp) {
        return serverTimestamp - serverLocalTimestampDiff;
    }

    /**
     * 获取服务端当前的时间戳,毫秒数
     *
     * @return
     */
    public static long getNowServerTimestamp() {
        long nowLocalTimestamp = System.currentTimeMillis();
        return nowLocalTimestamp + serverLocalTimestampDiff;
    }


}
