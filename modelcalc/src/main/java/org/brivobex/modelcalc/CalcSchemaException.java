/*
 * Unchecked wrapper used along the calculation path; getError returns the wrapped exception, which
 * is also the cause.
 */
package org.brivobex.modelcalc;

public final class CalcSchemaException extends RuntimeException {

    private final Exception error;

    public CalcSchemaException(Exception error) {
        super(error);
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

}
