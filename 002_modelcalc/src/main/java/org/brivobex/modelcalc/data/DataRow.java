package org.brivobex.modelcalc.data;

import java.util.Objects;

/**
 * 数据行对象，用于读取本行数据
 */
public final class DataRow {
    private final DataTable dataTable;
    private final int rowIndex;

    private Object rawValue;

    private int modCount;

    DataRow(DataTable dataTable) {
        this.dataTable = dataTable;
        this.rowIndex = dataTable.count();
    }

    public Object getValue(int columnIndex) {
        DataColumn col = this.dataTable.getColumn(columnIndex);
        return col.getValue(this.rowIndex);
    }

    public Object getValue(String columnName) {
        DataColumn col = this.dataTable.getColumn(columnName);
        return col.getValue(this.rowIndex);
    }

    public Object getRawValue(){
        return this.rawValue;
    }

    public void setValue(Object rawValue){
        Objects.requireNonNull(rawValue,"row value is required .");
        this.rawValue = rawValue;

        this.resolveValue(rawValue);
    }

    private void resolveValue(Object value) {

    }

}
