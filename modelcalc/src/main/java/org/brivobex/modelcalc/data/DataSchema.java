/*
 * Groups tables by name. createTable builds a table bound to this schema, drops null columns and
 * registers the table under its name. getTable finds it again only by that exact name, and the
 * match is case-sensitive.
 */
package org.brivobex.modelcalc.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.brivobex.modelcalc.DataTableUndefinedException;
import org.brivobex.utils.ObjectUtils;
import org.brivobex.utils.StringUtils;

/**
 * 数据结构
 */
public final class DataSchema {

    private final Map<String, DataTable> tables = new HashMap<>();

    private final String schemaName;

    public DataSchema(String schemaName) {
        this.schemaName = schemaName;
    }

    public DataTable createTable(int tableIndex, String tableName, DataColumn... columns) {

        DataTable table = new DataTable(this, tableName, tableIndex, Arrays
                .stream(columns)
                .filter(ObjectUtils::isNotNull)
                .toArray(DataColumn[]::new));
        // A second table with the same name replaces the first one in the map.
        this.tables.put(tableName, table);

        return table;
    }

    public DataTable getTable(String tableName) {
        if (StringUtils.isNullOrEmpty(tableName)) {
            throw new IllegalArgumentException("table name is required .");
        }
        // An unknown name throws DataTableUndefinedException carrying the name, instead of
        // returning null.
        if (this.tables.containsKey(tableName)) {
            return this.tables.get(tableName);
        }
        throw new DataTableUndefinedException(tableName);
    }
}
