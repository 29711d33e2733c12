// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrWhitespace(String value) {
        return value == null || value.isBlank();
    }

    public static boolean isNotNullOrEmpty(String value) {
        return !isNullOrEmpty(value);
    }
}
