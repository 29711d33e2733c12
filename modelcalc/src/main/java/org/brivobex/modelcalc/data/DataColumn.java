/*
 * Represents one named, indexed column of a DataTable and stores that column's values by row
 * index. Column names and type names are trimmed and upper-cased, so name lookups ignore case. A
 * column is created either directly or from a type name, which selects a mapper from a fixed table
 * of SQL-style type names, or the default mapper if the name is not found. DataRow writes values
 * through setValue and reads them through getValue.
 */
package org.brivobex.modelcalc.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.brivobex.utils.StringUtils;

/**
 * 数据结算列，用于读取本列和转换本列数据
 *
 * @param <V> 列数据
 */
public final class DataColumn<V> {

    /**
     * Maps each upper-case type name to its mapper. It is built once, in the static block.
     */
    private static final Map<String, ColumnMapper> columnMappers;
    private static final ColumnMapper<Object> defaultMapper;

    static {
        // Each type name must appear only once, because toMap throws on duplicate keys.
        ColumnMapper[] pairs = {
                new ColumnMapper<>("BIT")
                , new ColumnMapper<>("TINYINT")
                , new ColumnMapper<>("SMALLINT")
                , new ColumnMapper<>("SHORT")
                , new ColumnMapper<>("INT")
                , new ColumnMapper<>("INTEGER")
                , new ColumnMapper<>("MEDIUMINT")
                , new ColumnMapper<>("BIGINT")
                , new ColumnMapper<>("LONG")
                , new ColumnMapper<>("DOUBLE")
                , new ColumnMapper<>("DEC")
                , new ColumnMapper<>("FLOAT")
                , new ColumnMapper<>("DECIMAL")
                , new ColumnMapper<>("CHAR")
                , new ColumnMapper<>("VARCHAR")
                , new ColumnMapper<>("NVARCHAR")
                , new ColumnMapper<>("TEXT")
                , new ColumnMapper<>("TINYTEXT")
                , new ColumnMapper<>("LONGTEXT")
                , new ColumnMapper<>("TINYBLOB")
                , new ColumnMapper<>("BLOB")
                , new ColumnMapper<>("MEDIUMBLOB")
                , new ColumnMapper<>("LONGBLOB")
        };

        columnMappers = Arrays.stream(pairs).collect(Collectors.toMap(ColumnMapper::getTypeName, m -> m));
        // Used for blank or unknown type names. Its null type name keeps it out of the map.
        defaultMapper = new ColumnMapper<>(null);
    }

    /**
     * Values in row order. Rows that have not been written hold null.
     */
    private final List<V> values = new ArrayList<>();

    private final String columnName;
    private final int columnIndex;

    private DataColumn(String columnName, int columnIndex) {
        this.columnName = ensureUpper(columnName);
        this.columnIndex = columnIndex;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * Reading past the last stored row throws instead of returning null. For example, with two
     * values stored, reading row 2 fails.
     */
    V getValue(int rowIndex) {
        if (0 <= rowIndex && rowIndex < this.values.size()) {
            return this.values.get(rowIndex);
        }

        throw new IndexOutOfBoundsException(String.valueOf(rowIndex));
    }

    /**
     * Fills with nulls up to the target row. Writing row 3 into an empty column leaves rows 0 to 2
     * null and gives a size of 4.
     */
    void setValue(int rowIndex, V value) {
        while (this.values.size() <= rowIndex) {
            this.values.add(null);
        }
        this.values.set(rowIndex, value);
    }

    /**
     * Shared normaliser for column names and type names, so " price " becomes "PRICE". Null or
     * empty input is rejected.
     */
    static String ensureUpper(String columnName) {
        if (StringUtils.isNullOrEmpty(columnName)) {
            throw new IllegalArgumentException("column name is required .");
        }

        return columnName.trim().toUpperCase();
    }

    public static <Value> DataColumn<Value> newInstance(String columnName, int columnIndex) {
        return new DataColumn<>(columnName, columnIndex);
    }

    /**
     * 通过列类型创建列
     *
     * @param columnName 列名称
     * @param columnType 列类型
     * @param columnIndex 列索引
     * @return 数据列
     */
    public static DataColumn newInstance(String columnType, String columnName, int columnIndex) {
        // The constructor checks and upper-cases the column name, so a bad column name throws even
        // when the type is unknown.
        return resolveMapper(columnType).createColumn(columnName, columnIndex);
    }

    private static ColumnMapper resolveMapper(String columnType) {
        // Blank type names go straight to the default mapper and never reach ensureUpper, which
        // would reject null or empty ones.
        if (StringUtils.isNullOrEmpty(columnType) || StringUtils.isNullOrWhitespace(columnType)) {
            return defaultMapper;
        }

        String name = ensureUpper(columnType);

        // The lookup uses the normalised name, so "varchar" and " VarChar " both find the VARCHAR
        // mapper.
        if (columnMappers.containsKey(name)) {
            return columnMappers.get(name);
        }

        return defaultMapper;
    }

    /**
     * Pairs a type name with a factory for columns.
     */
    private static final class ColumnMapper<Value> {
        private String typeName;

        ColumnMapper(String typeName) {
            this.typeName = typeName;
        }

        String getTypeName() {
            return this.typeName;
        }

        DataColumn<Value> createColumn(String columnName, int columnIndex) {
            return new DataColumn<Value>(columnName, columnIndex);
        }
    }
}
