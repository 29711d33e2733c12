/*
 * Turns one JSON table payload into rows of a DataTableContext. newInstance parses the string
 * through the inherited convertTo and returns an instance holding the parsed JsonContext and
 * mapper. resolveTable then checks the reply status, gets or creates the named schema and creates
 * the table with its columns. It adds one row per data item, each deserialized into the given data
 * object class with the Jackson ObjectMapper.
 */
package org.brivobex.modelcalc;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Objects;

import org.brivobex.modelcalc.data.DataColumn;
import org.brivobex.modelcalc.data.DataSchema;
import org.brivobex.modelcalc.data.DataTable;
import org.brivobex.utils.ObjectUtils;
import org.brivobex.utils.StringUtils;

@SuppressWarnings("all")
final class DataTableContentResolver extends JsonDataContentResolver<DataTableContentResolver> {

    private final JsonContext context;

    private DataTableContentResolver(JsonContext context, ObjectMapper objectMapper) {
        super( objectMapper);
        this.context = context;
    }

    /**
     * Empty starting instance, used only by newInstance to run convertTo; its context stays null.
     */
    private DataTableContentResolver() {
        context = null;
    }

    static DataTableContentResolver newInstance(String jsonString) throws Exception {
        DataTableContentResolver resolver = new DataTableContentResolver();
        return resolver.convertTo(jsonString);
    }

    /**
     * Builds the populated instance that carries the parsed context and mapper.
     */
    @Override
    DataTableContentResolver resolveContent(JsonContext context, ObjectMapper objectMapper) {
        return new DataTableContentResolver(context, objectMapper);
    }

    void resolveTable(DataTableContext dataContext, Class dataObjectClass) {
        // With no parsed context, nothing is added to the data context.
        if (Objects.isNull(context)) {
            return;
        }
        if (context.isOk()) {
            resolveDataTable(dataContext, context, dataObjectClass);
        } else {
            // A failed status is reported with the service's code and message instead of building
            // a table.
            throw new EnterpriseDataServiceException(context.getCode(), context.getMessage());
        }
    }

    private void resolveDataTable(DataTableContext dataContext, JsonContext context, Class dataObjectClass) {
        DataContent data = context.getData();
        // Data, table and schema parts are required; a missing one throws NullPointerException
        // with the given message.
        Objects.requireNonNull(data, "data content is required .");
        TableVo tableVo = data.getTableVo();
        Objects.requireNonNull(tableVo, "data table content is required .");
        SchemaVo schemaVo = tableVo.getSchema();
        Objects.requireNonNull(schemaVo, "table schema content is required .");

        DataSchema dataSchema = resolveSchema(dataContext, schemaVo);
        DataTable dataTable = resolveTable(dataSchema, tableVo);
        // The table exists in the schema before rows are parsed, so an item that fails to parse
        // leaves the created table without rows.
        resolveRowData(dataTable, dataObjectClass, data.getData());
    }

    private DataSchema resolveSchema(DataTableContext dataContext, SchemaVo schemaVo) {
        String schemaName = schemaVo.getName();
        if (StringUtils.isNullOrEmpty(schemaName) || StringUtils.isNullOrWhitespace(schemaName)) {
            throw new IllegalArgumentException("schema name is required .");
        }
        return dataContext.getSchema(schemaName);
    }

    private DataTable resolveTable(DataSchema schema, TableVo tableVo) {
        String name = tableVo.resolveTableName();
        if (StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrWhitespace(name)) {
            throw new IllegalArgumentException("table name is required .");
        }
        return schema.createTable(tableVo.getId(), name, resolveTableColumns(tableVo.getOutColumnVos()));
    }

    private DataColumn[] resolveTableColumns(ColumnVo[] cols) {
        String msg = "table columns undefined .";
        Objects.requireNonNull(cols, msg);
        // Null entries are skipped; if none remain, e.g. [null, null], the same message is thrown
        // as IllegalArgumentException.
        DataColumn[] arr = Arrays.stream(cols).filter(ObjectUtils::isNotNull).map(this::resolveColumn).toArray(DataColumn[]::new);
        if (0 == arr.length) {
            throw new IllegalArgumentException(msg);
        }
        return arr;
    }

    private DataColumn resolveColumn(ColumnVo col) {
        String name = col.getName();
        if (StringUtils.isNullOrWhitespace(name) || StringUtils.isNullOrEmpty(name)) {
            throw new IllegalArgumentException("column name is required .");
        }
        // Each column keeps its type, name and position from the payload.
        return DataColumn.newInstance(col.getColumnType(), name, col.getPosition());
    }

    private void resolveRowData(DataTable table, Class dataObjectClass, String[] dataJsonItems) {
        // All items are parsed before any row is created, so one bad item adds no rows at all.
        Object[] dataArr = getDataArray(dataJsonItems, dataObjectClass);
        for (Object val : dataArr) {
            table.createRow().setValue(val);
        }
    }

    private Object[] getDataArray(String[] dataJsonItems, Class dataObjectClass) {
        if (Objects.isNull(dataJsonItems)) {
            return new Object[0];
        }
        // A null array gives no rows and empty items are skipped, e.g. ["{\"a\":1}", "", null,
        // "{\"a\":2}"] yields two rows.
        return Arrays.stream(dataJsonItems).filter(StringUtils::isNotNullOrEmpty).map(s -> toDataObject(s, dataObjectClass)).toArray();
    }

    private Object toDataObject(String jsonContent, Class dataObjectClass) {
        try {
            return getObjectMapper().readValue(jsonContent, dataObjectClass);
        } catch (Exception e) {
            // Jackson parse errors become CalcSchemaException.
            throw new CalcSchemaException(e);
        }
    }

}
