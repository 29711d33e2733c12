/*
 * Lazy DataContext handed to a CalcResolver: the real context is built from the calculation
 * options through DataTableContextHttpResolver on the first stream call and reused afterwards.
 */
package org.brivobex.modelcalc;

import java.util.Objects;

final class DataContextResolver implements DataContext {

    private final CalcSchemaOptions schemaOptions;
    private final CalcResolver calcResolver;

    private DataContext context;

    DataContextResolver(CalcSchemaOptions schemaOptions, CalcResolver calcResolver) {
        this.schemaOptions = schemaOptions;
        this.calcResolver = calcResolver;
    }

    /**
     * Needs a prior stream call; before it the context is still null.
     */
    @Override
    public CalcOptions getOptions() {
        return context.getOptions();
    }

    @Override
    public DataStream<DataObject> stream(String schema, String table, Class<? extends DataObject> dataObjectClass) {
        try {
            return resolveContext(dataObjectClass).stream(schema, table, dataObjectClass);
        } catch (Exception e) {
            throw new CalcSchemaException(e);
        }
    }

    /**
     * The data object class of the first call builds the shared context; later calls with another
     * class reuse it unchanged.
     */
    private DataContext resolveContext(Class dataObjectClass) throws Exception {
        if (Objects.isNull(context)) {
            context = DataTableContextHttpResolver.newOptions(schemaOptions.getEdsUrl(), schemaOptions).setContractId(schemaOptions.getContractId()).setParameter(schemaOptions.getParameterJson()).putProperties(schemaOptions.getProperties()).resolveDataContext(schemaOptions.getDataDicIds(), dataObjectClass);
        }
        return context;
    }

}
