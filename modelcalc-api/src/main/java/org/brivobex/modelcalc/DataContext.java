package org.brivobex.modelcalc;

public interface DataContext {

    DataStream<DataObject> stream(String entity, String idName, Class<? extends DataObject> dataObjectClass) ;
    CalcOptions getOptions();
}
