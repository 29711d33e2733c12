/*
 * Parses an EDS answer into JsonContext, whose code and message wrap a DataContent that holds one
 * table's description and its rows as JSON strings. It then passes that context, with the same
 * mapper, to the subclass's resolveContent, which turns it into the subclass type R.
 */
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

    /**
     * The context is handed on whatever its code, so checking isOk falls to resolveContent;
     * malformed JSON surfaces as the mapper's exception.
     */
    R convertTo(String json) throws Exception {
        return resolveContent(objectMapper.readValue(json, JsonContext.class), objectMapper);
    }

    abstract R resolveContent(JsonContext context, ObjectMapper objectMapper);

    static final class JsonContext {
        private int code;
        private String message;
        private DataContent data;

        /**
         * A code absent from the JSON leaves the int at 0, which counts as success.
         */
        boolean isOk() {
            return 0 == code;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataContent getData() {
            return data;
        }
    }

    static final class DataContent {
        private TableVo tableVo;
        private String[] data;

        public TableVo getTableVo() {
            return tableVo;
        }

        public String[] getData() {
            return data;
        }
    }

    static final class TableVo {
        private int id;
        /**
         * The field has no public getter, so without this annotation Jackson would not fill it
         * from tableName.
         */
        @JsonProperty
        private String tableName;
        private SchemaVo schema;
        /**
         * Each column carries the type, name and position that DataColumn.newInstance takes.
         */
        private ColumnVo[] outColumnVos;

        public int getId() {
            return id;
        }

        String resolveTableName() {
            return tableName;
        }

        public SchemaVo getSchema() {
            return schema;
        }

        public ColumnVo[] getOutColumnVos() {
            return outColumnVos;
        }
    }

    static final class SchemaVo {
        private String name;

        public String getName() {
            return name;
        }
    }

    static final class ColumnVo {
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
