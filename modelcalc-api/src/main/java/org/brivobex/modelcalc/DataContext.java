/*
 * Supplies CalcOptions and opens typed DataStreams by schema, table and class.
 */
package org.brivobex.modelcalc;

public interface DataContext {

    DataStream<DataObject> stream(String schemaName, String tableName, Class<? extends DataObject> dataObjectClass) ;
    CalcOptions getOptions();
}
