/*
 * Null-safe emptiness checks; isEmpty counts a whitespace-only string as non-empty, isBlank does
 * not.
 */
package cn.com.nd.fishery.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * null、空串或者只有空白字符都算空。
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
