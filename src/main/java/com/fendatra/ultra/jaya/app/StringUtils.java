/*
 * Returns true for null, empty or whitespace-only text; for example, "  " counts as blank.
 */
package com.fendatra.ultra.jaya.app;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
