/*
 * Null and zero-length strings count as empty; whitespace does not.
 */
package com.lanbenix.ZMXG.utils;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
