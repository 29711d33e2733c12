// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils;

public final class ClassUtils {

    private ClassUtils() {
    }

    /** Creates an instance through the class's no-arg constructor. */
    public static <T> T newInstance(Class<T> type) throws Exception {
        return type.getDeclaredConstructor().newInstance();
    }
}
