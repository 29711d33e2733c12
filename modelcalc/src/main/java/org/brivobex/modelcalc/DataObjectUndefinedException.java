/*
 * Unchecked exception with a fixed message for an undefined data object.
 */
package org.brivobex.modelcalc;

public class DataObjectUndefinedException extends RuntimeException {

    public DataObjectUndefinedException() {
        super("data object is undefined .");
    }

}
