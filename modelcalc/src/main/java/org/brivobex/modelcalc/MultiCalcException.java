/*
 * Unchecked error that carries a message about a multi-calculation failure.
 */
package org.brivobex.modelcalc;

public class MultiCalcException extends RuntimeException {
    public MultiCalcException(String message) {
        super(message);
    }
}
