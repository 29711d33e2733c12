/*
 * Chainable query over DataObject elements, ending in a Stream, array, single element or count.
 */
package org.brivobex.modelcalc;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public interface DataStream<T extends DataObject>  {

    /**
     * Conditions test a String-to-Object function, not the element type T.
     */
    DataStream<T> filter(Predicate<Function<String, Object>> condition) ;

    <R> Stream<R> map(Function<T, ? extends R> mapFunction);

    public T findFirst() ;

    public T findAny();

    T[] toArray();

    long count();
}
