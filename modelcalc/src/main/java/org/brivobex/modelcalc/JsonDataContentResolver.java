package org.brivobex.modelcalc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.brivobex.utils.JsonUtils;

/**
 * Reads an EDS answer into its JsonContext and hands it to the subclass.
 *
 * @param <R> the subclass
 */
abstract class JsonDataContentResolver<R extends JsonDataContentResolver<R>> {

    private final ObjectMapper objectMapper;

    JsonDataContentResolver() {
        this(JsonUtils.getMapper());
    }

    JsonDataContentResolver(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    R convertTo(String json) throws Exception {
        return resolveContent(objectMapper.readValue(json, JsonContext.class), objectMapper);
    }

    abstract R resolveContent(JsonContext context, ObjectMapper objectMapper);

    static final class JsonContext {
        private int code;
        private String message;
        private D data;

        boolean isOk() {
            return 0 == code;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public D getData() {
            return data;
        }
    }

    static final class D {
        private T tableVo;
        private String[] data;

        public T getTableVo() {
            return tableVo;
        }

        public String[] getData() {
            return data;
        }
    }

    static final class T {
        private int id;
        @JsonProperty
        private String tableName;
        private S schema;
        private C[] outColumnVos;

        public int getId() {
            return id;
        }

        String resolveTableName() {
            return tableName;
        }

        public S getSchema() {
            return schema;
        }

        public C[] getOutColumnVos() {
            return outColumnVos;
        }
    }

    static final class S {
        private String name;

        public String getName() {
            return name;
        }
    }

    static final class C {
        private String name;
        private String columnType;
        private int position;

        public String getName() {
            return name;
        }

        public String getColumnType() {
            return columnType;
        }

        public int getPosition() {
            return position;
        }
    }
}
