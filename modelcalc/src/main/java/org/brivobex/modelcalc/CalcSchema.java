/*
 * Entry point for a calculation: getConfig creates a schema and its options, linked both ways, and
 * options.calc validates and then calls back into calc here.
 */
package org.brivobex.modelcalc;

/***
 * model building / data calculation
 */
public final class CalcSchema {

    private CalcSchemaOptions options;

    private CalcSchema() {
    }

    /**
     * With model calculation off, VoidCalcInvocationResult.empty is returned without any call;
     * otherwise a new calculator, anonymous or simple by the options flag, is made per call.
     */
    CalcInvocationResult calc() {
        if (options.isModelCalc()) {
            return ensureInvocation().resolveCalc(options);
        }
        return resolveIfNoModelCalc();
    }

    private CalcInvocationResult resolveIfNoModelCalc() {
        return VoidCalcInvocationResult.empty;
    }

    private AbstractCalculator ensureInvocation() {
        if (options.isAnonymousQuery()) {
            return new AnonymousCalculator();
        }
        return new SimpleCalculator();
    }

    private CalcSchemaOptions resolveOptions() {
        return options = new CalcSchemaOptions(this);
    }

    /***
     * Reading configuration items about calculation
     *
     * @return options object
     */
    public static CalcSchemaOptions getConfig() {
        return new CalcSchema().resolveOptions();
    }

}
