/*
 * Static helpers that invert a map and join collections into delimited strings. The joiners share
 * one pattern: a counter of appended elements decides whether a separator goes before the next
 * element, so no separator leads or trails. All joiners but collection2String skip elements whose
 * text is blank after trimming, and convertSet2StringExceptOne also drops one given value.
 */
package com.soldato.common.android.lib;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合类工具
 */
public class CollectionUtil {

    /**
     * 键值反转为值键
     */
    public static <K, V> Map<V, K> convertKey2Value(Map<K, V> map) {
        // Null input gives null rather than an empty map. The LinkedHashMap keeps the source's
        // iteration order; when two keys share a value the later key wins, but the entry stays
        // where that value first appeared, so {a=1, b=1} becomes {1=b}.
        Map<V, K> reverseMap = null;
        if (map != null) {
            reverseMap = new LinkedHashMap<V, K>();
            Iterator<K> keyItr = map.keySet().iterator();
            while (keyItr.hasNext()) {
                K key = keyItr.next();
                reverseMap.put(map.get(key), key);
            }
        }
        return reverseMap;
    }

    /**
     * collection转成字符串
     *
     * @param list      源集合
     * @param separator 分隔符
     * @return String
     */
    public static String collection2String(Collection list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int k = 0;
        // k counts appended elements so a separator goes only between items: [1, 2, 3] with ","
        // yields "1,2,3". Each element is written through toString, so every element must be
        // non-null.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            if (k > 0)
                sb.append(separator);
            sb.append(iterator.next().toString());
            k++;
        }
        return sb.toString();
    }


    /**
     * 将set转换为string
     *
     * @param s
     * @return
     */
    public static String convertSet2StringExceptOne(Set s, String split, String exceptElement) {
        StringBuffer message = new StringBuffer("");
        if (s == null) {
            return message.toString();
        }
        Iterator it = s.iterator();
        int count = 0;
        while (it.hasNext()) {
            Object o = it.next();
            // An element is dropped when its text equals exceptElement or is blank after trimming.
            // count grows only for kept elements, so a set iterating "a", "x", " ", "b" with
            // exceptElement "x" and split "," gives "a,b".
            if (!o.toString().equals(exceptElement) && (o.toString() != null) && !o.toString().trim().isEmpty()) {
                if (count > 0) {
                    message.append(split);
                }
                message.append(o.toString());
                count++;
            }

        }

        return message.toString();
    }


    /**
     * 将List转为String,传入的参数是连接词
     *
     * @param s
     * @param split
     * @return
     */
    public static String convertList2String(List s, String split) {

        StringBuffer message = new StringBuffer("");
        if (s == null) {
            return message.toString();
        }
        Iterator it = s.iterator();
        int count = 0;
        while (it.hasNext()) {
            Object o = it.next();
            // Blank entries are skipped without adding a separator, the same rule
            // convertSet2String uses.
            if ((o.toString() != null) && !o.toString().trim().isEmpty()) {

                if (count > 0) {
                    message.append(split);
                }
                message.append(o.toString());
                count++;
            }

        }

        return message.toString();

    }

    /**
     * 将set转换为string
     *
     * @param s
     * @return
     */
    public static String convertSet2String(Set s, String split) {
        StringBuffer message = new StringBuffer("");
        if (s == null) {
            return message.toString();
        }
        Iterator it = s.iterator();
        int count = 0;
        while (it.hasNext()) {
            Object o = it.next();
            if ((o.toString() != null) && !o.toString().trim().isEmpty()) {

                if (count > 0) {
                    message.append(split);
                }
                message.append(o.toString());
                count++;
            }

        }

        return message.toString();
    }

}
