package org.brivobex.modelcalc;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

/*
* Представление полей результата расчета
 */
public abstract class CalcResult {

    /**
     * A zero-length array cannot be changed, so one instance serves every caller.
     */
    private static final String[] emptyAnonymousResult = new String[0];
    /**
     * Filled on the first lookup and returned as is afterwards, whatever class is passed later.
     */
    private Field[] fields;

    /*
     * Анонимные поля результата расчета.
     * По умолчанию возвращается пустой массив.
     */
    public String[] resolveAnonymousResult() {
        return emptyAnonymousResult;
    }

    /*
     * Получение значения поля результата расчета.
     */
    public Object getDataValue(final String fieldName) throws Exception{

        // A null name is refused here, before upper-casing would fail on it.
        if (Objects.isNull(fieldName))
            throw new IllegalArgumentException("field name is required .") ;

        return resolvePropertyValue(fieldName, this) ;
    }

    // Получение значения заранее определенного поля.
    // Используется рефлексия.
    private Object resolvePropertyValue (String fieldName, CalcResult calcResult) throws Exception{

        String upperName = ensureUpper(fieldName) ;
        // Both sides are upper-cased and the first match wins. getDeclaredFields has no fixed
        // order, so names that differ only in case match unpredictably.
        Optional<Field> opt = Arrays.stream(resolveFields(calcResult.getClass()))
                .filter(f -> upperName.equals(ensureUpper(f.getName())))
                .findFirst() ;
        if (opt.isPresent()) {
            return resolveDataValue(opt.get(), calcResult) ;
        } else {
            // Carries the name as the caller gave it, not the upper-cased form.
            throw new DataFieldUndefinedException(fieldName) ;
        }
    }


    // Для преодоления кейсизма, поле и запрашиваемое название приводятся к UpperCase.
    private String ensureUpper (String value) {
        return value.toUpperCase();
    }

    // Извлечение значения поля через рефлексию.
    private Object resolveDataValue (Field field, CalcResult target) throws Exception {

        // Fields are usually private, so access is opened before reading.
        if (!field.isAccessible())
            field.setAccessible(true);

        return field.get(target) ;
    }

    /*
    * Получение полей расчета отразительностью
    * для избегания повторения этой операции
    * при каждом запросе значения поля.
     */
    public Field[] getFields() {
        return resolveFields(getClass()) ;
    }

    // Извлечение списка полей CalcResult или его подкласса.
    private Field[] resolveFields (Class dataObjectClass) {
        if (Objects.nonNull(fields))
            return fields ;

        // Get DataObject class.
        Class calcObjectClass = resolveDataObjectClass(dataObjectClass) ;

        // Fetch object Fields.
        this.fields = calcObjectClass.getDeclaredFields() ;

        return fields;
    }

    // Первый аргумент дженерика суперкласса, иначе сам класс.
    private Class resolveDataObjectClass(Class dataObjectClass) {
        // Only the direct superclass is checked. For example, class R extends CalcResult<Foo>
        // gives Foo's fields; a plain subclass gives its own fields.
        Type superType = dataObjectClass.getGenericSuperclass() ;
        if (superType instanceof ParameterizedType)
            return (Class) ((ParameterizedType) superType).getActualTypeArguments()[0] ;
        else
            return dataObjectClass ;
    }
}
