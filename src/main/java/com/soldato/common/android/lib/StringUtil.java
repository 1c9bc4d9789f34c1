package com.soldato.common.android.lib;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null, "" and whitespace-only strings are blank.
     */
    public static boolean isBlank(String str) {
        // trim() removes every char up to U+0020, so tabs and newlines also count as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
