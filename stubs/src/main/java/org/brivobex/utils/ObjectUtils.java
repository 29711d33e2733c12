// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
