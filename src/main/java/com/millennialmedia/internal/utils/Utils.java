/*
 * isEmpty treats null and the empty string alike.
 */
package com.millennialmedia.internal.utils;

public class Utils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
