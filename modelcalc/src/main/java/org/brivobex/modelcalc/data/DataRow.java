/*
 * Gives one row of a DataTable access to its values. A row takes its index from the table's row
 * count when it is created. setValue spreads an object's fields into the table's columns, matching
 * field names to column names without regard to case. Reads then go through the table's columns at
 * this row's index.
 */
package org.brivobex.modelcalc.data;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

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
        // The index is the table's row count at construction time. It is only the correct index if
        // the table adds the row straight afterwards, as createRow does.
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
        // The original object is kept for getRawValue and is also copied field by field into the
        // columns.
        Objects.requireNonNull(rawValue,"row value is required .");
        this.rawValue = rawValue;

        this.resolveValue(rawValue);
    }

    private void resolveValue(Object value) {
        // Only fields declared on the object's own class are matched. Any column without a
        // matching field gets null for this row.
        Field[] fields = value.getClass().getDeclaredFields();
        for (DataColumn col : this.dataTable.getColumns()) {
            Optional<Field> field = Arrays.stream(fields).filter(f -> col.getColumnName().equals(f.getName().toUpperCase())).findFirst();
            col.setValue(this.rowIndex, field.isPresent() ? readField(field.get(), value) : null);
        }
    }

    /**
     * Forces access so that private fields can be read. An access failure becomes an unchecked
     * IllegalStateException.
     */
    private static Object readField(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

}
