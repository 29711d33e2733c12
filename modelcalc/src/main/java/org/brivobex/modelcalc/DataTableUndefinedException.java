/*
 * Unchecked error that DataSchema.getTable throws, with the table name as its message, when the
 * name is not registered.
 */
package org.brivobex.modelcalc;

public class DataTableUndefinedException extends RuntimeException {
    public DataTableUndefinedException() {
    }

    public DataTableUndefinedException(String message) {
        super(message);
    }
}
