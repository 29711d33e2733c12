/*
 * Unchecked exception for an undefined data column, with or without a message.
 */
package org.brivobex.modelcalc;

public class DataColumnUndefinedException extends RuntimeException {

    public DataColumnUndefinedException() {
        super();
    }

    public DataColumnUndefinedException(String message) {
        super(message);
    }

}
