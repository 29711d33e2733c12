/*
 * In-memory DataContext: schemas are created on demand by name and kept in a map, and stream wraps
 * one schema table's rows in a DataTableStream. That stream reads each row's raw value as the
 * DataObject. Filters test rows through a column-name lookup, and terminal calls consume the
 * single underlying Java stream.
 */
package org.brivobex.modelcalc;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.brivobex.modelcalc.data.DataRow;
import org.brivobex.modelcalc.data.DataSchema;
import org.brivobex.modelcalc.data.DataTable;
import org.brivobex.utils.StringUtils;

@SuppressWarnings("all")
public final class DataTableContext implements DataContext {

    private final Map<String, DataSchema> schemas;
    private final CalcOptions options;

    public DataTableContext(CalcOptions options) {
        this.schemas = new HashMap<>();
        this.options = options;
    }

    /***
     * 获取：数据概要
     *
     * @param schema 数据概要名
     */
    public DataSchema getSchema(String schema) {
        // Repeated calls with one name return the same schema, so tables added through it are
        // visible to later lookups.
        if (StringUtils.isNullOrEmpty(schema)) {
            throw new IllegalArgumentException("data schema is required .");
        }
        if (schemas.containsKey(schema)) {
            return schemas.get(schema);
        }
        DataSchema dataSchema = new DataSchema(schema);
        schemas.put(schema, dataSchema);
        return dataSchema;
    }

    /***
     * 获取：模型配置项
     */
    @Override
    public CalcOptions getOptions() {
        return options;
    }

    @Override
    public DataStream<DataObject> stream(String schemaName, String tableName, Class dataObjectClass) {
        DataTable t = getSchema(schemaName).getTable(tableName);
        return new DataTableStream(t, dataObjectClass);
    }

    private final class DataTableStream implements DataStream<DataObject> {

        private final DataTable table;
        private Class dataObjectClass;
        private Stream<DataRow> stream;

        DataTableStream(DataTable dataTable, Class dataObjectClass) {
            this.table = dataTable;
            this.dataObjectClass = dataObjectClass;
            this.stream = dataTable.stream();
        }

        @Override
        public DataStream<DataObject> filter(Predicate<Function<String, Object>> predicate) {
            // The predicate sees the row as a function from column name to value; the stream is
            // replaced and this same object is returned for chaining.
            stream = stream.filter(r -> predicate.test(n -> r.getValue(n)));
            return this;
        }

        @Override
        public <R> Stream<R> map(Function<DataObject, ? extends R> mapper) {
            // Hands the single underlying stream on as a plain Java stream; any further call on
            // this object would reuse that stream and fail.
            return stream.map(r -> mapper.apply((DataObject) r.getRawValue()));
        }

        @Override
        public DataObject findFirst() {
            return resolveObject(stream.findFirst());
        }

        @Override
        public DataObject findAny() {
            return resolveObject(stream.findAny());
        }

        @Override
        public DataObject[] toArray() {
            return stream.map(this::resolveObject).toArray(DataObject[]::new);
        }

        @Override
        public long count() {
            return stream.count();
        }

        private DataObject resolveObject(Optional<DataRow> opt) {
            // An empty Optional, from an empty or fully filtered table, yields null rather than an
            // exception.
            if (Optional.empty().equals(opt)) {
                return null;
            }
            return resolveObject(opt.get());
        }

        private DataObject resolveObject(DataRow row) {
            return (DataObject) row.getRawValue();
        }

    }

}
