/*
 * Runs one calculation as a template: resolveCalc calls the subclass's doCalc, captures any
 * exception, and hands the result and the error to doneCalc, whose default rethrows errors as
 * CalcSchemaException.
 */
package org.brivobex.modelcalc;

import java.util.Objects;

abstract class AbstractCalculator {

    AbstractCalculator() {
    }

    /**
     * If an override of doneCalc does not throw, a failed doCalc makes this return null.
     */
    final CalcInvocationResult resolveCalc(CalcSchemaOptions options) {
        CalcInvocationResult result = null;
        Exception err = null;
        try {
            result = doCalc(options);
        } catch (Exception cause) {
            err = cause;
        }
        doneCalc(result, err, options);
        return result;
    }

    protected void doneCalc(CalcInvocationResult result, Exception error, CalcSchemaOptions options) {
        if (Objects.nonNull(error)) {
            if (error instanceof CalcSchemaException) {
                throw (CalcSchemaException) error;
            }
            throw new CalcSchemaException(error);
        }
    }

    protected abstract CalcInvocationResult doCalc(CalcSchemaOptions options);

}
