/*
 * Holds a table's columns and rows. Rows are added through createRow, which gives each new row the
 * next index. A row's values are stored in the columns by row index and written by
 * DataRow.setValue. Columns can be looked up by position or by name, ignoring case. getDataItems
 * collects the original row objects.
 */
package org.brivobex.modelcalc.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.brivobex.modelcalc.DataColumnUndefinedException;

/**
 * 数据表对象，用于读取本表数据
 */
public final class DataTable {

    private final List<DataRow> rows = new ArrayList<>();

    private final DataSchema schema;

    private final String tableName;

    private final int tableIndex;

    /**
     * Stored as given. Rows read and write their values through these columns.
     */
    private final DataColumn[] columns;

    public DataTable(DataSchema schema, String tableName, int tableIndex, DataColumn[] columns) {
        this.schema = schema;
        this.tableName = tableName;
        this.tableIndex = tableIndex;
        this.columns = columns;
    }

    int count() {
        return this.rows.size();
    }

    DataColumn[] getColumns() {
        return this.columns;
    }

    DataColumn getColumn(int columnIndex){
        if(0<=columnIndex && columnIndex<this.columns.length){
            return this.columns[columnIndex];
        }
        // A position outside the array throws ArrayIndexOutOfBoundsException with that index.
        throw new ArrayIndexOutOfBoundsException(columnIndex);
    }

    DataColumn getColumn(String columnName){
        // The name is normalised first, so "price" finds column PRICE, and a null or empty name
        // throws IllegalArgumentException.
        String name = DataColumn.ensureUpper(columnName);
        Optional<DataColumn> opt = Arrays.stream(this.columns).filter(c->name.equals(c.getColumnName())).findFirst();
        // If no column has that name, this throws DataColumnUndefinedException.
        if(Optional.empty().equals(opt)){
            throw new DataColumnUndefinedException();
        }

        return opt.get();
    }

    public Stream<DataRow> stream(){
        return this.rows.stream();
    }

    public DataRow createRow() {
        // The row reads count() as its index before it is added, so the first row gets 0 and the
        // next gets 1.
        DataRow row = new DataRow(this);
        this.rows.add(row);

        return row;
    }

    public DataRow[] getRows(){
        // Returns a new array on each call.
        return this.rows.stream().toArray(DataRow[]::new);
    }

    public Object[] getDataItems(){
        // A row whose setValue was never called contributes null.
        return this.rows.stream().map(DataRow::getRawValue).toArray();
    }
}
