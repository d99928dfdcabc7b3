/*
 * Checks several strings for emptiness, turns null into an empty string, and splits on a single
 * character while keeping empty pieces.
 */
package me.evdanor.java.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 有任何一个为null或长度为0时返回true
     */
    public static boolean isEmpty(CharSequence... values) {
        // Stops at the first null or zero-length value; with no arguments it returns false, so
        // isNotEmpty() with no arguments returns true.
        for (CharSequence value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部都不为空时返回true
     */
    public static boolean isNotEmpty(CharSequence... values) {
        return !isEmpty(values);
    }

    /**
     * null转为空字符串
     */
    public static String filterEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * 按分隔符拆分（保留空项），string为null时返回null
     */
    public static String[] split(String string, char separator) {
        if (string == null) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        // Each separator found closes the piece that began at start; e.g. "a,,b" split on ','
        // gives "a" and "" here, and "b" after the loop.
        for (int i = string.indexOf(separator); i >= 0; i = string.indexOf(separator, start)) {
            parts.add(string.substring(start, i));
            start = i + 1;
        }
        // The part after the last separator is always added, so "" gives one empty piece and "a,"
        // gives "a" and "".
        parts.add(string.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
