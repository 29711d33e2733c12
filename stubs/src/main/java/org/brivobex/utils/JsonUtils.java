// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonUtils {

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }

    public static <T> T toObject(String json, Class<T> type) throws Exception {
        return mapper.readValue(json, type);
    }

    public static String toString(Object value) throws Exception {
        return mapper.writeValueAsString(value);
    }
}
