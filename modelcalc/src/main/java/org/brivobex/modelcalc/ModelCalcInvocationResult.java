/*
 * Holds the outcome of one calculation. Each factory sets either a result or a wrapped error,
 * never both.
 */
package org.brivobex.modelcalc;

import java.util.Objects;

public final class ModelCalcInvocationResult implements CalcInvocationResult {

    private final CalcResult result;
    private final CalcSchemaException error;

    private ModelCalcInvocationResult(CalcResult result, CalcSchemaException error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public CalcResult getResult() throws CalcSchemaException {
        // A stored error is thrown again on every read, so a failed invocation only shows up when
        // the caller asks for its result.
        if(Objects.nonNull(this.error)){
            throw this.error;
        }
        return result;
    }

    public static ModelCalcInvocationResult newInstance(CalcResult result){
        return new ModelCalcInvocationResult(result,null);
    }

    /**
     * Any exception is wrapped in CalcSchemaException, so getResult has a single error type to
     * throw.
     */
    public static ModelCalcInvocationResult newInstance(Exception error){
        return new ModelCalcInvocationResult(null,new CalcSchemaException(error));
    }
}
