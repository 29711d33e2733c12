/*
 * Unchecked; CalcResult.getDataValue throws it, with the unmatched field name as message.
 */
package org.brivobex.modelcalc;

public class DataFieldUndefinedException extends RuntimeException {
    public DataFieldUndefinedException(String  fieldName) {
        super(fieldName);
    }
}
